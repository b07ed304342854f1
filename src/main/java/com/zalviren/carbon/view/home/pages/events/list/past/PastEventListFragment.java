/*
 * Shows past events as a list of event cards, building on EventListFragment for loading and
 * display. Dagger setup runs the base step first, then injects the presenter through the events
 * subcomponent. initPresenter hands that injected presenter to the base class, and the fragment
 * serves as its own view. The raw ArrayList list calls pass straight on to the base class's
 * versions.
 */
package com.zalviren.carbon.view.home.pages.events.list.past;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;

import java.util.ArrayList;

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
        // Fills the presenter field; until this runs, initPresenter returns null.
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
        // Each call makes a new adapter wired to the base class's itemClickListener, so card
        // clicks go through the shared base handling.
        return new EventListAdapter(itemClickListener);
    }

    /*
     * PastEventListView restates the list calls with a raw ArrayList; these hand them on to the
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
     * Adds only the class to create; every other option comes from EventListBuilder.
     */
    public static class Builder extends EventListBuilder<Builder, PastEventListFragment> {

        @Override
        protected Class<PastEventListFragment> initClass() {
            return PastEventListFragment.class;
        }
    }
}
