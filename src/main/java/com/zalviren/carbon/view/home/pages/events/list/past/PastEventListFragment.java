package com.zalviren.carbon.view.home.pages.events.list.past;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;

import javax.inject.Inject;

/**
 * The past events list, as a row of event cards.
 */
public class PastEventListFragment extends EventListFragment<EventListAdapter, PastEventListView, PastEventListPresenter>
        implements PastEventListView {

    @Inject
    protected PastEventListPresenter presenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        getEventsSubComponent().inject(this);
    }

    @Override
    protected PastEventListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected PastEventListView initBaseView() {
        return this;
    }

    @Override
    protected EventListAdapter initRecyclerAdapter() {
        return new EventListAdapter(itemClickListener);
    }

    public static class Builder extends EventListBuilder<Builder, PastEventListFragment> {

        @Override
        protected Class<PastEventListFragment> initClass() {
            return PastEventListFragment.class;
        }
    }
}
