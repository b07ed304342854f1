/*
 * Copies the event's banners, sorts them by ascending order value and hands the result to the
 * view; null input gives an empty list.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import com.zalviren.carbon.model.entity.Banner;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The banners come with the event; this orders them for the carousel.
 */
public class BannerPresenterImpl extends BaseListFragmentPresenterImpl<Banner, BannerView> implements BannerPresenter {

    @Override
    public void executeBanners(List<Banner> bannerList) {
        ArrayList<Banner> banners = bannerList != null ? new ArrayList<>(bannerList) : new ArrayList<>();
        // Collections.sort is stable, so equal order values keep their incoming order, and orders
        // 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(banners, new Comparator<Banner>() {
            @Override
            public int compare(Banner first, Banner second) {
                return Integer.compare(first.getOrderValue(), second.getOrderValue());
            }
        });
        // With no view attached, the sorted list is dropped.
        if (view != null) {
            view.fillItemList(banners);
        }
    }
}
