/*
 * Shows the social accounts linked to one component and opens an account's link when its row is
 * tapped. The fragment injects its presenter from a child of the event landing subcomponent. It
 * passes the presenter, recycler view, adapter and multi-state layout to the list base class
 * through the init hooks. It then asks the presenter to load the list for componentId once the
 * view exists, and again on retry. The presenter reports back through FollowUsListView, either
 * filling the list or setting the empty-state text from the component's name.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.followus.adapter.FollowUsAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;
import java.util.List;

/**
 * Shows the social accounts of one component as a list. componentId and the subcomponent come from
 * the Builder; componentId stays 0 if the Builder never sets it, and is kept across a state save.
 */
public class FollowUsListFragment extends BaseListFragment<SocialAccount, RecyclerView, FollowUsAdapter, FollowUsListView,
        FollowUsListPresenter> implements FollowUsListView {

    /**
     * initPresenter returns this field, so it is non-null only after initDagger has run the
     * injection.
     */
    @Inject
    protected FollowUsListPresenter presenter;
    /**
     * Records each account click before the link is opened.
     */
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multiple_state_view_fru)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_view_fru)
    protected RecyclerView recyclerView;

    /**
     * Set by the Builder when given; otherwise getEventLandingSubComponent fills it from
     * EventLandingFragment's static accessor.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    private long componentId;

    /**
     * A value the Builder supplied takes priority; if there is none, the static one is fetched on
     * first use and cached in the field for later calls.
     */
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
        // Builds a child subcomponent with a fresh FollowUsListModule and injects presenter and
        // telemetry into this instance.
        getEventLandingSubComponent()
                .createFollowUsListSubComponent(new FollowUsListModule())
                .inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_follow_us_list;
    }

    @Override
    protected FollowUsListView initBaseView() {
        return this;
    }

    @Override
    protected FollowUsListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected FollowUsAdapter initRecyclerAdapter() {
        // Tapping a row logs the account, tracks the click, then opens the URL that AccountHelper
        // builds from the account's type id and detail.
        return new FollowUsAdapter(new BaseRecyclerAdapter.ItemClickListener<SocialAccount>() {
            @Override
            public void onItemClicked(SocialAccount item) {
                Logger.log(TAG, "onItemClicked() called with: item = [" + item + "]");
                telemetry.trackSocialAccountClick(item);
                OpenUriProvider.openUri(getBaseActivity(), AccountHelper.getListItemOpenUrl(item.getTypeId(), item.getDetail(), true));
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reloads the same component after the base class has handled its own retry work.
        presenter.executeFollowUsList(componentId);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Runs after super so the base view setup is done before the first load starts.
        presenter.executeFollowUsList(componentId);
    }

    @Override
    public void setNoDataText(Component component) {
        Logger.log(TAG, "setNoDataText() called with: component = [" + component + "]");
        // The presenter calls this only when the component is found in Realm, so component is
        // non-null here and its name fills the no-data string.
        multiStateFrameLayout.setNoDataIcon(-1);
        multiStateFrameLayout.setNoDataText(ResourceHelper.getFormattedString(R.string.no_data_text_global, component.getName()));
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();

        // componentId goes into the holder as a boxed value; on restore the setter gets it back as
        // Object and unboxes it into the field, so the recreated fragment reloads the same
        // component in onViewCreated.
        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                componentId = (long) objectPassed;
            }
        }));

        return variableHolders;
    }

    /*BUILDER*/
    public static class Builder extends BaseFragment.CoreBuilder<Builder, FollowUsListFragment> {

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
        protected Class<FollowUsListFragment> initClass() {
            return FollowUsListFragment.class;
        }

        @Override
        public FollowUsListFragment build() {
            // The subcomponent copied in may be null; in that case the fragment resolves it lazily
            // during initDagger.
            FollowUsListFragment followUsListFragment = super.build();
            followUsListFragment.setEventLandingSubComponent(eventLandingSubComponent);
            followUsListFragment.setComponentId(componentId);
            return followUsListFragment;
        }
    }
    /*BUILDER*/
}
