/*
 * Hosts the announcements screen of an event: a toolbar fragment that titles itself from a stored
 * Component and embeds an AnnouncementListFragment below the toolbar. The Builder copies the
 * sub-component, component id and timezone onto a new instance. onViewCreated then reads the
 * Component with that id from the default Realm to set the title, and passes the same three values
 * to the list fragment it places in frame_announcement_list. componentId and timezone are saved
 * and restored through willSaveVariables. The Dagger sub-component is not saved; the getter
 * fetches it again from EventLandingFragment when the field is null.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

import io.realm.Realm;

import java.util.List;

public class AnnouncementsToolbarFragment
        extends SimpleToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>> {
    /**
     * May be null after recreation because it is not saved; getEventLandingSubComponent fills it
     * lazily.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Id of the Component whose name becomes the toolbar title; also handed to the list fragment.
     * It stays 0 if the builder never sets it.
     */
    private long componentId;
    /**
     * Passed through unchanged to the list fragment.
     */
    private String timezone;

    /**
     * No-argument constructor, which Android needs to re-create the fragment; the fields then come
     * back through the holders from willSaveVariables instead of the builder.
     */
    public AnnouncementsToolbarFragment() {
    }

    /**
     * Collects the three values before the fragment exists; build copies them onto the instance
     * through the protected setters.
     */
    public static class Builder extends CoreBuilder<Builder, AnnouncementsToolbarFragment> {
        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private String timezone;

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<AnnouncementsToolbarFragment> initClass() {
            return AnnouncementsToolbarFragment.class;
        }

        @Override
        public AnnouncementsToolbarFragment build() {
            // CoreBuilder creates the instance from initClass, so the values can only be applied
            // after this call.
            AnnouncementsToolbarFragment fragment = super.build();
            fragment.setEventLandingSubComponent(this.eventLandingSubComponent);
            fragment.setComponentId(this.componentId);
            fragment.setTimezone(this.timezone);
            return fragment;
        }
    }

    //******************************************************************************************************************
    // Init Dagger Component
    //******************************************************************************************************************
    public EventLandingSubComponent getEventLandingSubComponent() {
        // Falls back to EventLandingFragment's static sub-component when none was supplied, for
        // example after a restore, and caches the result in the field.
        if (this.eventLandingSubComponent == null) {
            this.eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return this.eventLandingSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();

        // If neither the field nor EventLandingFragment has a sub-component, the getter returns
        // null and this call throws NullPointerException.
        getEventLandingSubComponent().inject(this);
    }

    //******************************************************************************************************************
    // Init Fragment View
    //******************************************************************************************************************
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_announcements_toolbar;
    }

    //******************************************************************************************************************
    // Init Toolbar
    //******************************************************************************************************************
    @Override
    protected String initToolbarTitle() {
        // Fallback title, kept when setUpTitle finds no Component for componentId.
        return ResourceHelper.getString(R.string.announcements_title);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    //******************************************************************************************************************
    // Fragment Lifecycle
    //******************************************************************************************************************
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpTitle();

        openAnnouncementListFragment();
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // Back-press limit of 1 handed to the base class's back handling.
        return 1;
    }

    //******************************************************************************************************************
    // Show Main Fragment
    //******************************************************************************************************************
    private void setUpTitle() {
        // try-with-resources closes the Realm on exit, which is why the Component is copied out
        // rather than used live. A null result leaves the initToolbarTitle text in place.
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, this.componentId);
            if (component != null) {
                this.setToolbarTitle(component.getName());
            }
        }
    }

    private void openAnnouncementListFragment() {
        // Reads the eventLandingSubComponent field directly rather than through the getter, so it
        // passes whatever the field holds now, including a value the getter cached during
        // initDagger.
        AnnouncementListFragment announcementListFragment = new AnnouncementListFragment.Builder()
                .parentBaseContainerId(R.id.frame_announcement_toolbar_outer)
                .eventLandingSubComponent(this.eventLandingSubComponent)
                .componentId(this.componentId)
                .timezone(this.timezone)
                .build();

        // The list is placed in the inner frame_announcement_list, while it receives the outer
        // frame_announcement_toolbar_outer as its parent container id.
        this.replaceFragment(R.id.frame_announcement_list, announcementListFragment);
    }

    //******************************************************************************************************************
    // Setter
    //******************************************************************************************************************
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    //******************************************************************************************************************
    // Save state
    //******************************************************************************************************************
    @Override
    protected List<VariableHolder> willSaveVariables() {
        // componentId and timezone are added to the base holders so they survive recreation. Each
        // setter casts the restored Object back, so the saved types must stay long and String.
        List<VariableHolder> holderList = super.willSaveVariables();

        holderList.add(new VariableHolder(this.componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(@SuppressWarnings("AlibabaUndefineMagicConstant") Object result) {
                // Casting the Object to long unboxes a Long; any other stored type throws
                // ClassCastException.
                AnnouncementsToolbarFragment.this.componentId = (long) result;
            }
        }));

        holderList.add(new VariableHolder(this.timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(@SuppressWarnings("AlibabaUndefineMagicConstant") Object result) {
                AnnouncementsToolbarFragment.this.timezone = (String) result;
            }
        }));

        return holderList;
    }
}
