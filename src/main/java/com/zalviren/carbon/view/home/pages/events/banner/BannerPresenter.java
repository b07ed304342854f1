/*
 * Presenter contract for the banner carousel, adding executeBanners to the generic list presenter
 * that drives a BannerView.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import com.zalviren.carbon.model.entity.Banner;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import java.util.List;

public interface BannerPresenter extends BaseListFragmentPresenter<Banner, BannerView> {
    /**
     * Shows the event's banners in their order.
     */
    void executeBanners(List<Banner> bannerList);
}
