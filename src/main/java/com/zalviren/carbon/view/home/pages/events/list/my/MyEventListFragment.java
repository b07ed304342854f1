package com.zalviren.carbon.view.home.pages.events.list.my;

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The list of the events I joined, as a row of event cards.
 */
public class MyEventListFragment extends EventListFragment<EventListAdapter, MyEventListView, MyEventListPresenter>
        implements MyEventListView {

    @Inject
    protected MyEventListPresenter presenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        // After the base setup, the subcomponent injects presenter into this fragment.
        getEventsSubComponent().inject(this);
    }

    @Override
    protected MyEventListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MyEventListView initBaseView() {
        return this;
    }

    @Override
    protected EventListAdapter initRecyclerAdapter() {
        // Cards share the base's itemClickListener, so a tap reaches this presenter's
        // executeEventDetailOpening.
        return new EventListAdapter(itemClickListener);
    }

    /*
     * MyEventListView restates the list calls with a raw ArrayList; these hand them on to the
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
     * Naming itself as B keeps chained builder calls typed as Builder; initClass gives the base
     * builder this fragment's class.
     */
    public static class Builder extends EventListBuilder<Builder, MyEventListFragment> {

        @Override
        protected Class<MyEventListFragment> initClass() {
            return MyEventListFragment.class;
        }
    }
}
