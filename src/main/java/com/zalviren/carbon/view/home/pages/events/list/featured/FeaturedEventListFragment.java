/*
 * The featured events row. It reuses the horizontal, snapping card list of EventListFragment with
 * EventListAdapter, and receives its presenter by injection. initDagger injects through the events
 * subcomponent, either the one handed to the Builder or one made from the home controller.
 * initPresenter then hands that presenter to the base, so injection must already have happened, or
 * the base would get null.
 */
package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;

import java.util.ArrayList;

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
        // The base setup runs first; then the subcomponent fills presenter.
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
        // Cards get the base's itemClickListener, so taps reach this presenter's
        // executeEventDetailOpening.
        return new EventListAdapter(itemClickListener);
    }

    /*
     * FeaturedEventListView restates the list calls with a raw ArrayList; these hand them on to the
     * typed ones.
     */

    @Override
    public void addItemList(ArrayList itemList) {
        super.addItemList(itemList);
    }

    @Override
    public void addItemList(ArrayList itemList, boolean checkEmpty) {
        super.addItemList(itemList, checkEmpty);
    }

    @Override
    public void addItemListToStart(ArrayList itemList) {
        super.addItemListToStart(itemList);
    }

    @Override
    public void addItemListToStart(ArrayList itemList, boolean checkEmpty) {
        super.addItemListToStart(itemList, checkEmpty);
    }

    @Override
    public void fillItemList(ArrayList itemList) {
        super.fillItemList(itemList);
    }

    @Override
    public void fillItemList(ArrayList itemList, boolean checkEmpty) {
        super.fillItemList(itemList, checkEmpty);
    }

    /**
     * Passes itself as B so the inherited eventsSubComponent call returns Builder; initClass names
     * the fragment class the base builder works with.
     */
    public static class Builder extends EventListBuilder<Builder, FeaturedEventListFragment> {

        @Override
        protected Class<FeaturedEventListFragment> initClass() {
            return FeaturedEventListFragment.class;
        }
    }
}
