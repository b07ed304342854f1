/*
 * Shows the sessions and items of one map region under a toolbar whose title comes from the
 * builder. The Builder collects the lists, timezone, event id and an optional map subcomponent,
 * then copies them onto the instance through the protected setters once the base builder has
 * created it. When the view is created, all sessions go into one session-list fragment in their
 * own frame, and the items are grouped by id into one item-list fragment per group, added to a
 * second container. If both lists are empty, the fragment leaves at once.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MapListToolbarFragment extends SimpleToolbarFragment {
    private String title;
    private long eventId;
    private String timezone;
    private ArrayList<Session> sessionList = new ArrayList<>();
    private ArrayList<Item> itemList = new ArrayList<>();
    /**
     * Either handed in by the builder or created lazily in getMapSubComponent; here it is used
     * only to inject this fragment.
     */
    private MapSubComponent mapSubComponent;

    /**
     * Values wait here until build(), because the base builder creates the instance from initClass
     * and only then can the setters fill it. The empty-list defaults make an unset list read as
     * having no content.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MapListToolbarFragment> {
        private String title;
        private long eventId;
        private String timezone;
        private ArrayList<Session> sessionList = new ArrayList<>();
        private ArrayList<Item> itemList = new ArrayList<>();
        private MapSubComponent mapSubComponent;

        public Builder mapSubComponent(MapSubComponent mapSubComponent) {
            this.mapSubComponent = mapSubComponent;
            return this;
        }

        public Builder itemList(ArrayList<Item> itemList) {
            this.itemList = itemList;
            return this;
        }

        @Override
        protected Class<MapListToolbarFragment> initClass() {
            return MapListToolbarFragment.class;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder sessionList(ArrayList<Session> sessionList) {
            this.sessionList = sessionList;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public MapListToolbarFragment build() {
            // The values below are assigned straight to the new instance's fields after the base
            // builder has created it.
            MapListToolbarFragment fragment = super.build();
            fragment.setMapSubComponent(mapSubComponent);
            fragment.setSessionList(sessionList);
            fragment.setItemList(itemList);
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            fragment.setTitle(title);
            return fragment;
        }
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        return title;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // Leaves through the activity's back handling, which is the same path the empty-content
        // case in onViewCreated takes.
        activityBackPress();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_map_list_toolbar;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection uses the subcomponent passed to the builder, or one built on demand when none
        // was passed.
        getMapSubComponent().inject(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean hasSessions = ListUtils.isNotEmpty(sessionList);
        boolean hasItems = ListUtils.isNotEmpty(itemList);

        // With nothing to show, the fragment backs out through the same path as the back arrow,
        // and the return keeps any child fragment from being added.
        if (!hasSessions && !hasItems) {
            onNavigationClick();
            return;
        }

        // Both branches can run, so sessions and items can appear together in their separate
        // containers.
        if (hasSessions) {
            fillSessionList();
        }

        if (hasItems) {
            fillItemList();
        }

    }

    private void fillItemList() {
        if (ListUtils.isNotEmpty(itemList)) {

            // A LinkedHashMap iterates its keys in insertion order, so the item fragments are
            // added in the order the helper grouped them.
            LinkedHashMap<Long, List<Item>> itemListMaps = ListItemHelper.separateItemListById(itemList);
            for (Long key : itemListMaps.keySet()) {

                List<Item> list = itemListMaps.get(key);
                // Empty groups are skipped so that no empty list fragment is added.
                if (ListUtils.isNotEmpty(list)) {

                    // Each group gets its own copy of its items and a freshly built
                    // custom-item-detail subcomponent, with the parent container set to this
                    // fragment's outer frame.
                    ItemListFragment fragment = new ItemListFragment.Builder()
                            .customItemDetailSubComponent(createCustomItemDetail())
                            .isInsider(true)
                            .isAnimationActive(false)
                            .itemList(new ArrayList<>(list))
                            .timezone(timezone)
                            .eventId(eventId)
                            .parentBaseContainerId(R.id.frame_map_list_outer)
                            .build();

                    // Every group is added with addFragment into the same linear container,
                    // whereas the single session list uses replaceFragment on its own frame.
                    addFragment(R.id.linear_list, fragment);
                }
            }
        }
    }

    private void fillSessionList() {
        if (ListUtils.isNotEmpty(sessionList)) {
            SessionListFragment.Builder builder = new SessionListFragment.Builder()
                    .customItemDetailSubComponent(createCustomItemDetail())
                    .sessionList(new ArrayList<>(sessionList))
                    .isInsider(true)
                    .isAnimationActive(false)
                    .timezone(timezone)
                    .eventId(eventId)
                    .parentBaseContainerId(R.id.frame_map_list_outer);

            // The reminder flag comes from the first session's component and applies to the whole
            // list. When that component is null, the builder's default is kept.
            Component component = sessionList.get(0).getComponent();
            if (component != null) {
                builder.isSessionReminderEnabled(component.isSessionReminderEnabled());
            }

            SessionListFragment fragment = builder.build();

            replaceFragment(R.id.frame_map_list_session, fragment);
        }
    }

    /**
     * Builds a new event-landing, then custom-list, then custom-item-detail chain on each call, so
     * every child fragment gets its own subcomponent. It depends on EventLandingFragment's static
     * subcomponent being available.
     */
    private CustomItemDetailSubComponent createCustomItemDetail() {
        return EventLandingFragment.getEventLandingSubComponent()
                .createCustomListSubComponent(new CustomListModule())
                .createCustomItemDetailSubComponent(new CustomItemDetailModule());
    }

    private MapSubComponent getMapSubComponent() {
        // Built once and cached, and only when the builder was not given one.
        if (mapSubComponent == null) {
            mapSubComponent = EventLandingFragment.getEventLandingSubComponent().createMapSubComponent(new MapModule());
        }
        return mapSubComponent;
    }
    ////////////////////////////////////////////////////////////////////////////////
    //  Set Locals
    ////////////////////////////////////////////////////////////////////////////////

    protected void setMapSubComponent(MapSubComponent mapSubComponent) {
        this.mapSubComponent = mapSubComponent;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setSessionList(ArrayList<Session> sessionList) {
        this.sessionList = sessionList;
    }

    protected void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    protected void setTitle(String title) {
        this.title = title;
    }
}
