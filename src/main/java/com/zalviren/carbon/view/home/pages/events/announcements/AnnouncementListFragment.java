/*
 * Loads the announcements of one component through the injected presenter and shows them in a
 * RecyclerView, opening clicked internal links as detail fragments in the parent container. Dagger
 * wiring comes from the event landing subcomponent: the one the Builder supplied or, failing that,
 * the one EventLandingFragment currently exposes. onViewCreated and onRetry each ask the presenter
 * for componentId's list. The presenter answers through view calls such as fillItemList and
 * onErrorState.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.adapter.AnnouncementListAdapter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the announcements of one component. The Builder sets componentId, timezone and the
 * subcomponent on the instance as plain fields after construction; componentId and timezone are
 * kept across a state save.
 */
public class AnnouncementListFragment extends BaseListFragment<Announcement, RecyclerView, AnnouncementListAdapter, AnnouncementListView, AnnouncementListPresenter> implements AnnouncementListView {

    /**
     * Bound by ButterKnife from the layout; initRecyclerView and initMultiStateLayout return these
     * bound views, so binding has to come first.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R.id.multi_state_frame_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Filled in initDagger along with telemetry and openUriProvider, and null until then.
     */
    @Inject
    protected AnnouncementListPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @Inject
    protected OpenUriProvider openUriProvider;

    /**
     * This field is not among the saved variables, so it is null after the system recreates the
     * fragment, and getEventLandingSubComponent then falls back to EventLandingFragment.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    private long componentId;
    private String timezone;

    public AnnouncementListFragment() {
    }

    /**
     * Keeps the Builder's componentId and timezone when the system recreates the fragment.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // componentId is boxed to a Long here, and the restore callback casts it back to Long.
        variableHolders.add(new VariableHolder(Long.valueOf(componentId), new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (Long) object;
            }
        }));
        variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));
        return variableHolders;
    }

    private EventLandingSubComponent getEventLandingSubComponent() {
        // Falls back to the static subcomponent of EventLandingFragment and caches it, so later
        // calls reuse the same one.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Each initDagger call builds a child subcomponent from a new AnnouncementListModule,
        // which fills presenter, telemetry and openUriProvider.
        getEventLandingSubComponent().createAnnouncementListSubComponent(new AnnouncementListModule()).inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_announcement_list;
    }

    @Override
    protected AnnouncementListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateFrameLayout.setNoDataIcon(-1);
        multiStateFrameLayout.setNoDataText(R.string.announcements_no_data);
        return multiStateFrameLayout;
    }

    @Override
    protected AnnouncementListAdapter initRecyclerAdapter() {
        // The adapter gets timezone when it is created, so the Builder value or the restored value
        // must already be set when this runs; telemetry is passed in as well.
        return new AnnouncementListAdapter(new BaseRecyclerAdapter.ItemClickListener<Announcement>() {
            @Override
            public void onItemClicked(Announcement item) {
                Logger.debug(TAG, "onItemClicked() called with: item = [" + item + "]");
                // Click is tracked only when an internal link was opened
                if (OpenUrlItemHelper.openInternalLinkItem(getBaseActivity(), openUriProvider, item,
                        new OnAsyncSetter<CustomDetailToolbarFragment>() {
                            @Override
                            public void onObjectResult(CustomDetailToolbarFragment customDetailToolbarFragment) {
                                openFragment(customDetailToolbarFragment);
                            }
                        }
                        , new OnAsyncSetter<AgendaDetailToolbarFragment>() {
                            @Override
                            public void onObjectResult(AgendaDetailToolbarFragment agendaDetailToolbarFragment) {
                                openFragment(agendaDetailToolbarFragment);
                            }
                        })) {

                    telemetry.trackAnnouncementClick(item);
                }
            }
        }, timezone, telemetry);
    }

    @Override
    protected AnnouncementListView initBaseView() {
        return this;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reloads with the same componentId after the base retry handling has run.
        presenter.executeAnnouncementList(componentId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts once the view exists; if the Builder was given no id, componentId
        // is 0 here.
        presenter.executeAnnouncementList(componentId);
    }

    /**
     * Called by Builder.build right after the instance is created.
     */
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private synchronized void openFragment(BaseFragment baseFragment) {
        // Adds the fragment to the container the base class names as parentBaseContainerId.
        addFragmentToParent(parentBaseContainerId, baseFragment);
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AnnouncementListFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        /**
         * Values never set stay 0 and null and are copied into the fragment as they are.
         */
        private long componentId;
        private String timezone;

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        @Override
        protected Class<AnnouncementListFragment> initClass() {
            return AnnouncementListFragment.class;
        }

        @Override
        public AnnouncementListFragment build() {
            // The three values go onto the instance only after super.build() has created it.
            AnnouncementListFragment fragment = super.build();
            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setComponentId(componentId);
            fragment.setTimezone(timezone);
            return fragment;
        }
    }
}
