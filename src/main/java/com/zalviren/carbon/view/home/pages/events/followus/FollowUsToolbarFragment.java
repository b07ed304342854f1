/*
 * Hosts the Follow Us screen: a toolbar with a back arrow and a title, plus a frame that holds a
 * FollowUsListFragment for the same component. When the view is created, it looks the component up
 * in Realm to replace the default title with the component's name. It then builds the list
 * fragment with its own componentId and subcomponent. componentId comes from the Builder and is
 * saved and restored with the fragment's state, so both steps see the same id after recreation.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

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
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

import io.realm.Realm;

import java.util.List;

public class FollowUsToolbarFragment extends SimpleToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>> {

    private EventLandingSubComponent eventLandingSubComponent;
    private long componentId;

    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injects directly from the event landing subcomponent, which is resolved lazily in the
        // same way as in the list fragment.
        getEventLandingSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_follow_us_toolbar;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        // Default title, which stays in place when setUpTitle finds no component.
        return ResourceHelper.getString(R.string.follow_us_title);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The back arrow goes back through the activity after the base click handling.
        activityBackPress();
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 1;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        setUpTitle();
        // Both steps read componentId, so it must already be set by the Builder or by restored
        // state.
        openFollowUsListFragment();
    }

    private void setUpTitle() {
        // Try-with-resources closes this Realm instance when the block exits, even if the lookup
        // throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);
            if (component != null) {
                setToolbarTitle(component.getName());
            }
        }
    }

    private void openFollowUsListFragment() {
        // Passes the field, not getEventLandingSubComponent(); if the field is null, the list
        // fragment resolves its own subcomponent from EventLandingFragment.
        replaceFragment(R.id.frame_follow_us_list, new FollowUsListFragment.Builder()
                .eventLandingSubComponent(eventLandingSubComponent)
                .componentId(componentId)
                .build());
    }

    /*SAVE VARIABLES*/
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // Saves componentId and unboxes it back on restore, so the title and child fragment use
        // the same component after recreation.
        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (long) object;
            }
        }));
        return variableHolders;
    }
    /*SAVE VARIABLES*/

    /*BUILDER*/
    public static class Builder extends BaseFragment.CoreBuilder<Builder, FollowUsToolbarFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        @Override
        protected Class<FollowUsToolbarFragment> initClass() {
            return FollowUsToolbarFragment.class;
        }

        @Override
        public FollowUsToolbarFragment build() {
            // Copies the Builder values into the new instance; a null subcomponent is resolved
            // later in initDagger.
            FollowUsToolbarFragment followUsToolbarFragment = super.build();
            followUsToolbarFragment.setEventLandingSubComponent(eventLandingSubComponent);
            followUsToolbarFragment.setComponentId(componentId);
            return followUsToolbarFragment;
        }
    }
    /*BUILDER*/
}
