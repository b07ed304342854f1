/*
 * Shows a fixed list of events handed in through its Builder, drawn by an adapter that also
 * receives the connection's user. Nothing is fetched here: onViewCreated fills the list from
 * eventList and shows content, or shows the no-data state when the list is empty. The adapter is
 * marked realm-bound when it is made, and unbindRealm releases it once, before the base
 * onDestroyView runs. goToHome removes the parent fragment, not this one.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.adapter.TogetherEventListAdapter;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The events (or communities) we share with a connection, with the connection's badges in each,
 * inside the connection's detail.
 */
public class TogetherEventListFragment extends EventListFragment<TogetherEventListAdapter, TogetherEventListView, TogetherEventListPresenter> implements TogetherEventListView {

    @Inject
    protected TogetherEventListPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    /**
     * Set only by the Builder and used by initDagger, so this fragment has to be made through the
     * Builder.
     */
    private ConnectionDetailSubComponent connectionDetailSubComponent;
    private User connectionUser;
    /**
     * Never null: the Builder replaces it only with a non-null list.
     */
    private ArrayList<Event> eventList = new ArrayList<>();
    /**
     * True from adapter creation until unbindRealm, so the adapter is unbound at most once.
     */
    private boolean realmBound;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, TogetherEventListFragment> {

        private ConnectionDetailSubComponent connectionDetailSubComponent;
        private User connectionUser;
        private ArrayList<Event> eventList;

        @Override
        protected Class<TogetherEventListFragment> initClass() {
            return TogetherEventListFragment.class;
        }

        public Builder connectionDetailSubComponent(ConnectionDetailSubComponent connectionDetailSubComponent) {
            this.connectionDetailSubComponent = connectionDetailSubComponent;
            return this;
        }

        public Builder connectionUser(User connectionUser) {
            this.connectionUser = connectionUser;
            return this;
        }

        public Builder eventList(ArrayList<Event> eventList) {
            this.eventList = eventList;
            return this;
        }

        @Override
        public TogetherEventListFragment build() {
            TogetherEventListFragment fragment = super.build();
            fragment.connectionDetailSubComponent = connectionDetailSubComponent;
            fragment.connectionUser = connectionUser;
            // A null list leaves the fragment's empty default in place.
            if (eventList != null) {
                fragment.eventList = eventList;
            }
            return fragment;
        }
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        connectionDetailSubComponent.inject(this);
    }

    @Override
    protected TogetherEventListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected TogetherEventListView initBaseView() {
        return this;
    }

    @Override
    protected TogetherEventListAdapter initRecyclerAdapter() {
        realmBound = true;
        // The adapter starts empty. The events arrive through fillItemList in onViewCreated.
        return new TogetherEventListAdapter(connectionUser, new ArrayList<>(), itemClickListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, a Builder list of three events fills three rows and shows content, while an
        // empty list shows the no-data state.
        if (ListUtils.isNotEmpty(eventList)) {
            fillItemList(eventList);
            onContentState();
        } else {
            onNoDataState();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while the adapter is still held.
        unbindRealm();
        super.onDestroyView();
    }

    /**
     * Closes the connection's pages that hold this list.
     */
    @Override
    public void goToHome() {
        // Only a BaseFragment parent can be removed. With any other parent, or with none, nothing
        // happens.
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment<?, ?>) getParentFragment()).removeSelf();
        }
    }

    @Override
    public void unbindRealm() {
        // Skipped when no adapter exists yet or it was already unbound, so repeated calls do
        // nothing.
        if (listadapter != null && realmBound) {
            realmBound = false;
            listadapter.unbindAdapter();
        }
    }
}
