package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;

import javax.inject.Inject;

/**
 * The featured events list, as a row of event cards.
 */
public class FeaturedEventListFragment extends EventListFragment<EventListAdapter, FeaturedEventListView, FeaturedEventListPresenter>
        implements FeaturedEventListView {

    @Inject
    protected FeaturedEventListPresenter presenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        getEventsSubComponent().inject(this);
    }

    @Override
    protected FeaturedEventListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected FeaturedEventListView initBaseView() {
        return this;
    }

    @Override
    protected EventListAdapter initRecyclerAdapter() {
        return new EventListAdapter(itemClickListener);
    }

    public static class Builder extends EventListBuilder<Builder, FeaturedEventListFragment> {

        @Override
        protected Class<FeaturedEventListFragment> initClass() {
            return FeaturedEventListFragment.class;
        }
    }
}
