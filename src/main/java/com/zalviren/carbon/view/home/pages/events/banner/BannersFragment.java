/*
 * Shows the event's banners as a horizontal carousel that snaps one banner per page, and opens a
 * banner's link when it is tapped. Banners arrive through Builder or setBannerList and are stored
 * as a private copy. The presenter then sorts them and calls back fillItemList. Dependencies come
 * from the event landing's Dagger subcomponent, and the injected telemetry listener is shared with
 * the adapter for view tracking and used here for click tracking.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.banner.adapter.BannerAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The sponsor and promotion banners of the event, one page each. A tap opens the banner's link:
 * a session or item of the event, or a web page.
 */
public class BannersFragment extends BaseListFragment<Banner, RecyclerView, BannerAdapter, BannerView, BannerPresenter>
        implements BannerView {

    @BindView(R.id.recycler_banners)
    protected RecyclerView recyclerBanners;

    @Inject
    protected BannerPresenter bannerPresenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @Inject
    protected CarbonTelemetryListener telemetry;

    /**
     * Fetched from EventLandingFragment on first use and kept for later calls.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Never null, because the Builder, setBannerList and this initializer each store a list that
     * is either copied or new.
     */
    private ArrayList<Banner> bannerList = new ArrayList<>();

    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // initPresenter returns the injected field, so it gives null if it is called before this
        // injection.
        getEventLandingSubComponent().inject(this);
    }

    @Override
    protected BannerPresenter initPresenter() {
        return bannerPresenter;
    }

    @Override
    protected BannerView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_banners;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerBanners;
    }

    @Override
    protected int initLayoutManagerOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    @Override
    protected SnapHelper initSnapHelper() {
        // PagerSnapHelper makes scrolling stop on one whole banner at a time.
        return new PagerSnapHelper();
    }

    @Override
    protected RecyclerView.ItemDecoration initItemDecoration() {
        // There is no item decoration and, below, no endless scroll listener, since the whole
        // banner list is given at once.
        return null;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        return null;
    }

    @Override
    protected BannerAdapter initRecyclerAdapter() {
        // The adapter receives the injected telemetry and skips view tracking when it is null.
        return new BannerAdapter(new BaseRecyclerAdapter.ItemClickListener<Banner>() {
            @Override
            public void onItemClicked(Banner banner) {
                openBanner(banner);
            }
        }, telemetry);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the list that was stored before the view existed, whether by Builder or by an
        // early setBannerList.
        bannerPresenter.executeBanners(bannerList);
    }

    @Override
    public void fillItemList(ArrayList<Banner> itemList) {
        // An empty list hides the carousel entirely instead of leaving an empty strip.
        super.fillItemList(itemList, false);
        recyclerBanners.setVisibility(itemList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows these banners in place of the carousel's.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList != null ? new ArrayList<>(bannerList) : new ArrayList<>();
        // Before injection, or before the views are bound, the list is only stored, and
        // onViewCreated shows it later.
        if (bannerPresenter != null && recyclerBanners != null) {
            bannerPresenter.executeBanners(this.bannerList);
        }
    }

    private void openBanner(Banner banner) {
        if (telemetry != null) {
            // The click is tracked first and its subscription is registered with addDisposable,
            // and the link opens whether or not telemetry is present.
            addDisposable(telemetry.trackBannerClick(banner));
        }
        // OpenUrlItemHelper chooses what to open from the banner. When it yields a custom item
        // detail or an agenda detail fragment, that fragment is added into the parent's container.
        OpenUrlItemHelper.openInternalLinkItem(getBaseActivity(), openUriProvider, banner,
                new OnAsyncSetter<CustomDetailToolbarFragment>() {
                    @Override
                    public void onObjectResult(CustomDetailToolbarFragment fragment) {
                        addFragmentToParent(parentBaseContainerId, fragment);
                    }
                }, new OnAsyncSetter<AgendaDetailToolbarFragment>() {
                    @Override
                    public void onObjectResult(AgendaDetailToolbarFragment fragment) {
                        addFragmentToParent(parentBaseContainerId, fragment);
                    }
                });
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, BannersFragment> {
        private List<Banner> bannerList;

        @Override
        protected Class<BannersFragment> initClass() {
            return BannersFragment.class;
        }

        public Builder bannerList(List<Banner> bannerList) {
            this.bannerList = bannerList;
            return this;
        }

        @Override
        public BannersFragment build() {
            BannersFragment fragment = super.build();
            // The builder's list is copied into the new fragment, with a null list giving an empty
            // one, and onViewCreated then shows it.
            fragment.bannerList = bannerList != null ? new ArrayList<>(bannerList) : new ArrayList<>();
            return fragment;
        }
    }
}
