/*
 * Lists an item's regions under a fixed locations title inside the item's detail page. The
 * fragment is built through its Builder. The Builder hands over the Dagger subcomponent, the
 * region list and the event id before the base class runs initDagger and initRecyclerAdapter. The
 * presenter does not load the regions; they are shown exactly as passed in. Tapping a region that
 * has maps calls presenter.fetchMapDetail. The presenter answers through openMapDetail, which adds
 * a map fragment focused on that map and region to the parent container.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter.LocationListAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The locations of an item, inside its page; a location on a map opens the map on it.
 */
public class LocationListFragment extends BaseListFragment<Region, RecyclerView, LocationListAdapter, LocationListView, LocationListPresenter>
        implements LocationListView {

    /**
     * Filled by the subcomponent in initDagger and handed to the base class through initPresenter.
     */
    @Inject
    protected LocationListPresenter presenter;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * Must be set through the Builder before the fragment's Dagger setup runs; initDagger
     * dereferences it without a null check.
     */
    private CustomItemDetailSubComponent customItemDetailSubComponent;
    private ArrayList<Region> regionList;
    /**
     * Read when a row is tapped, not when the adapter is built; it stays 0 if the Builder never
     * set it.
     */
    private long eventId;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Runs after the base setup. If the Builder was given no subcomponent, this throws a
        // NullPointerException.
        customItemDetailSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail_list;
    }

    @Override
    protected LocationListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected LocationListView initBaseView() {
        return this;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected LocationListAdapter initRecyclerAdapter() {
        // The adapter takes the Builder's list as is; a null list becomes empty inside the
        // adapter. Only rows whose region has maps are wired to this listener.
        return new LocationListAdapter(regionList, new BaseRecyclerAdapter.ItemClickListener<Region>() {
            @Override
            public void onItemClicked(Region region) {
                // The lookup result comes back asynchronously through openMapDetail or the view's
                // error snackbar, not as a return value.
                presenter.fetchMapDetail(eventId, region);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is a fixed string resource. It is set after the base onViewCreated has run.
        textTitle.setText(R.string.locations_title);
    }

    @Override
    public void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone) {
        // The map fragment is added to the parent's container, so it stacks over this page. It
        // takes its subcomponent from EventLandingFragment's static accessor, and it selects the
        // map by map.getId() and the region by region.getId().
        addFragmentToParent(parentBaseContainerId, new MapToolbarFragment.Builder()
                .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .selectedMapId(map.getId())
                .selectedRegionId(region.getId())
                .build());
    }

    /**
     * Only the Builder calls the setters below, right after creating the instance.
     */
    protected void setCustomItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
        this.customItemDetailSubComponent = customItemDetailSubComponent;
    }

    protected void setRegionList(ArrayList<Region> regionList) {
        this.regionList = regionList;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Collects the fragment's arguments, which are kept as plain fields rather than in the
     * fragment's arguments bundle.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, LocationListFragment> {

        private CustomItemDetailSubComponent customItemDetailSubComponent;
        private ArrayList<Region> regionList;
        private long eventId;

        public Builder customItemDetailSubComponent(CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return this;
        }

        public Builder regionList(ArrayList<Region> regionList) {
            this.regionList = regionList;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<LocationListFragment> initClass() {
            return LocationListFragment.class;
        }

        @Override
        public LocationListFragment build() {
            // The base build creates the instance from initClass; the three values are then copied
            // onto it.
            LocationListFragment fragment = super.build();
            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent);
            fragment.setRegionList(regionList);
            fragment.setEventId(eventId);
            return fragment;
        }
    }
}
