/*
 * Shows one component's wall under a toolbar and hosts its screens. The Builder copies the event
 * landing graph, component id, event id and timezone onto a new instance. getWallListSubComponent
 * turns that graph into a cached wall graph, which injection, the post list and the post-create
 * screen all share. onViewCreated titles the toolbar from the stored component and puts the post
 * list into frame_wall_list, while the create menu action adds the post-create screen over the
 * whole wall in frame_wall_toolbar_outer. The ids and timezone are saved and restored through
 * willSaveVariables; the graph is not.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

import java.util.List;

import io.realm.Realm;

/**
 * The wall of one component: titled with the component's name, it hosts the post list in
 * frame_wall_list; its create action opens the new post screen above it.
 */
public class WallToolbarFragment extends SimpleToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>> {

    /**
     * Set only by the Builder, so it is null after the system recreates the fragment;
     * getWallListSubComponent then takes it from EventLandingFragment.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Built once per instance and reused, so every wall screen opened from here gets the same
     * graph.
     */
    private WallListSubComponent wallListSubComponent;
    private long componentId;
    private long eventId;
    private String timezone;

    private WallListSubComponent getWallListSubComponent() {
        if (wallListSubComponent == null) {
            if (eventLandingSubComponent == null) {
                eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
            }
            wallListSubComponent = eventLandingSubComponent.createWallListSubComponent(new WallListModule());
        }
        return wallListSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // The first call creates the graph lazily, so here getWallListSubComponent must find
        // either the Builder's graph or the event landing one.
        getWallListSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_wall_toolbar;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        // A fallback title; onViewCreated replaces it with the component's name when that
        // component is found.
        return ResourceHelper.getString(R.string.wall_title);
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_wall;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the create action is handled here; other items go to the base class.
        if (item.getItemId() == R.id.action_create_post) {
            openPostCreate();
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The navigation icon goes back through the activity, after the base click handling.
        activityBackPress();
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // try-with-resources closes the Realm instance once the lookup ends. If no component
        // matches componentId (0 when the Builder never set it), the fallback title stays.
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);
            if (component != null) {
                setToolbarTitle(component.getName());
            }
        }
        // replaceFragment puts the list in the inner frame and passes the outer frame as its
        // parent container, along with the ids, the timezone and the shared graph.
        replaceFragment(R.id.frame_wall_list, new WallListFragment.Builder()
                .wallListSubComponent(getWallListSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .parentBaseContainerId(R.id.frame_wall_toolbar_outer)
                .build());
    }

    private void openPostCreate() {
        // Added, not replaced, in the outer frame so the wall stays below; it gets the graph and
        // both ids but no timezone.
        addFragment(R.id.frame_wall_toolbar_outer, new PostCreateToolbarFragment.Builder()
                .wallListSubComponent(getWallListSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .build());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // Each holder pairs the current value with a setter that writes the restored value back.
        // The casts need the restored objects to be a Long, a Long and a String, and timezone may
        // be null.
        holders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (long) object;
            }
        }));
        holders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));
        holders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));
        return holders;
    }

    /**
     * These four setters are what Builder.build uses.
     */
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Keeps the arguments until build; the ids default to 0 and the graph and timezone to null
     * when not set.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, WallToolbarFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private long eventId;
        private String timezone;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<WallToolbarFragment> initClass() {
            return WallToolbarFragment.class;
        }

        @Override
        public WallToolbarFragment build() {
            // super.build() makes the instance first, then the stored values are copied onto it.
            WallToolbarFragment fragment = super.build();
            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setComponentId(componentId);
            fragment.setEventId(eventId);
            fragment.setTimezone(timezone);
            return fragment;
        }
    }
}
