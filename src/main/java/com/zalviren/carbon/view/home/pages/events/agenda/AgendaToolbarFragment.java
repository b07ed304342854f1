/*
 * Shows one agenda component of an event: a horizontal strip of days above two pages, one with the
 * selected day's sessions and one with the joined sessions, plus a dialog that filters both by
 * track. onViewCreated starts the presenter with the component id and time zone. The presenter
 * answers through setToolbarData, initCalendar and setupViewPager. setupViewPager returns a
 * Completable that builds both list fragments, so they exist only after it has run. Picking a day
 * hands it to the all-sessions list and switches to that page. Confirming the filter hands the
 * shared track list to both lists.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.CalendarDayAdapter;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The agenda of an agenda component: a strip of days, the pages "All sessions" (the selected
 * day's sessions) and "My agenda" (the joined ones), and a filter of tracks for both.
 */
public class AgendaToolbarFragment extends BaseToolbarFragment<AgendaToolbarView, AgendaToolbarPresenter>
        implements AgendaToolbarView {

    @BindView(R.id.multi_state_frame_layout_agenda)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.recycler_agenda_days)
    protected RecyclerView recyclerAgendaDays;

    @BindView(R.id.tab_layout_agenda)
    protected TabLayout tabLayout;

    @BindView(R.id.view_pager_agenda)
    protected ViewPager viewPager;

    /**
     * Injected through the agenda subcomponent in initDagger.
     */
    @Inject
    protected AgendaToolbarPresenter presenter;

    /**
     * Either given by the Builder or created lazily by getAgendaSubComponent; the same instance is
     * passed to both list fragments.
     */
    private AgendaSubComponent agendaSubComponent;
    private long componentId;
    /**
     * Passed to the presenter and to both lists, and put back together with componentId through
     * willSaveVariables.
     */
    private String timezone;
    private String title;
    /**
     * Starts empty, so the filter shows no tracks until setToolbarData runs. The dialog edits
     * these Track objects in place.
     */
    private ArrayList<Track> trackList = new ArrayList<>();

    private CalendarDayAdapter calendarDayAdapter;
    /**
     * Null until the action of setupViewPager runs; selectDay and applyTrackFilter skip a null
     * list.
     */
    private AgendaListFragment agendaListFragment;
    private MyAgendaListFragment myAgendaListFragment;

    /**
     * When the Builder set none, a new subcomponent is built from EventLandingFragment's
     * subcomponent with a fresh AgendaModule and kept for later calls.
     */
    private AgendaSubComponent getAgendaSubComponent() {
        if (agendaSubComponent == null) {
            agendaSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule());
        }
        return agendaSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Goes through getAgendaSubComponent, so injection still works when the Builder supplied
        // no subcomponent.
        getAgendaSubComponent().inject(this);
    }

    @Override
    protected AgendaToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AgendaToolbarView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_agenda_toolbar;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        // Null until setToolbarData stores the title that the presenter supplies.
        return title;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The back arrow acts like the activity's back press.
        activityBackPress();
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_agenda;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the filter item is handled here; any other item goes to the base class.
        if (item.getItemId() == R.id.action_filter) {
            showTrackFilter();
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the presenter starts, because initCalendar swaps the day
        // items into it.
        calendarDayAdapter = new CalendarDayAdapter(new BaseRecyclerAdapter.ItemClickListener<CalendarItem>() {
            @Override
            public void onItemClicked(CalendarItem calendarItem) {
                selectDay(calendarItem);
            }
        });
        recyclerAgendaDays.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerAgendaDays.setAdapter(calendarDayAdapter);
        // Starts loading; the presenter answers through setToolbarData, initCalendar and
        // setupViewPager.
        presenter.executeComponent(componentId, timezone);
    }

    private void selectDay(CalendarItem calendarItem) {
        // The clicked day's position in the adapter's own list becomes the selected index.
        int index = ListUtils.indexOf(calendarDayAdapter.getItemList(), calendarItem);
        calendarDayAdapter.setSelectedIndex(index);
        if (agendaListFragment != null) {
            agendaListFragment.setSelectedDay(calendarItem.getDay());
        }
        // Page 0 is the all-sessions page, the one the chosen day applies to, because
        // setupViewPager adds it first.
        viewPager.setCurrentItem(0);
    }

    /**
     * A dialog of the tracks with their selection; the lists show the checked ones.
     */
    private void showTrackFilter() {
        // With no tracks, a snackbar appears instead of the dialog.
        if (!ListUtils.isNotEmpty(trackList)) {
            showSnackbar(R.string.agenda_no_tracks);
            return;
        }
        String[] names = new String[trackList.size()];
        boolean[] checked = new boolean[trackList.size()];
        for (int i = 0; i < trackList.size(); i++) {
            names[i] = trackList.get(i).getName();
            // Checked means selected. For tracks A (flagged not selected) and B, checked is
            // {false, true}.
            checked[i] = !trackList.get(i).isNotSelected();
        }
        // Each tick updates the track's flag as it happens; OK then passes the edited list to both
        // pages.
        new AlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.agenda_filter_tracks)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> trackList.get(which).setNotSelected(!isChecked))
                .setPositiveButton(R.string.ok, (dialog, which) -> applyTrackFilter())
                .show();
    }

    /**
     * Both pages receive the same list object, so they share one selection.
     */
    private void applyTrackFilter() {
        if (agendaListFragment != null) {
            agendaListFragment.setTrackList(trackList);
        }
        if (myAgendaListFragment != null) {
            myAgendaListFragment.setTrackList(trackList);
        }
    }

    @Override
    public void setToolbarData(String title, ArrayList<Track> trackList) {
        this.title = title;
        setToolbarTitle(title);
        // A null list becomes an empty one, so the filter dialog and the menu check never see
        // null.
        this.trackList = trackList != null ? trackList : new ArrayList<>();
        // If the toolbar does not exist yet, the filter item is left as it is; otherwise it is
        // shown only when there is at least one track.
        if (toolbar != null) {
            MenuItem filterItem = toolbar.getMenu().findItem(R.id.action_filter);
            if (filterItem != null) {
                filterItem.setVisible(ListUtils.isNotEmpty(this.trackList));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initCalendar(ArrayList dayList, int selectedIndex) {
        // Adapter and scroll changes run on the main thread, whatever thread the presenter calls
        // from.
        runOnMainThread(() -> {
            calendarDayAdapter.swapItems(dayList);
            calendarDayAdapter.setSelectedIndex(selectedIndex);
            // A negative index, meaning no selected day, leaves the scroll position unchanged.
            if (selectedIndex >= 0) {
                recyclerAgendaDays.scrollToPosition(selectedIndex);
            }
        });
    }

    @Override
    public Completable setupViewPager(long eventId, boolean isSessionReminderEnabled, Day selectedDay) {
        // Nothing is built until the returned Completable is subscribed. Then the two lists, the
        // pager and the tabs are set up, and the content state is shown.
        return Completable.fromAction(() -> {
            // Only the all-sessions page gets the starting day; the my-agenda page takes none.
            agendaListFragment = prepareList(new AgendaListFragment.Builder(), eventId, isSessionReminderEnabled)
                    .selectedDay(selectedDay)
                    .build();
            myAgendaListFragment = prepareList(new MyAgendaListFragment.Builder(), eventId, isSessionReminderEnabled)
                    .build();

            BaseFragmentPagerTitleAdapter pagerAdapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());
            pagerAdapter.addFragmentWithTitle(agendaListFragment, ResourceHelper.getString(R.string.agenda_all_sessions));
            // Because of this order, page 0 is all sessions and page 1 is my agenda; selectDay
            // relies on page 0.
            pagerAdapter.addFragmentWithTitle(myAgendaListFragment, ResourceHelper.getString(R.string.agenda_my_agenda));
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            onContentState();
        });
    }

    /**
     * Sets what both lists share: the subcomponent, the component and event ids, the time zone,
     * the reminder flag, insider mode without animation, and frame_agenda_outer as the container
     * for the pages they open.
     */
    private <B extends BaseAgendaListFragment.Builder<B, ?>> B prepareList(B builder, long eventId, boolean isSessionReminderEnabled) {
        return builder.agendaSubComponent(getAgendaSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .isSessionReminderEnabled(isSessionReminderEnabled)
                .isInsider(true)
                .isAnimationActive(false)
                .parentBaseContainerId(R.id.frame_agenda_outer);
    }

    /**
     * Saves componentId and timezone together with setters that write them back on restore;
     * componentId is boxed as a Long and cast back.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AgendaToolbarFragment> {
        private AgendaSubComponent agendaSubComponent;
        private long componentId;
        private String timezone;

        @Override
        protected Class<AgendaToolbarFragment> initClass() {
            return AgendaToolbarFragment.class;
        }

        public Builder agendaSubComponent(AgendaSubComponent agendaSubComponent) {
            this.agendaSubComponent = agendaSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        /**
         * Copies the Builder's values onto the new fragment; componentId stays 0 when it was never
         * set.
         */
        @Override
        public AgendaToolbarFragment build() {
            AgendaToolbarFragment fragment = super.build();
            fragment.agendaSubComponent = agendaSubComponent;
            fragment.componentId = componentId;
            fragment.timezone = timezone;
            return fragment;
        }
    }
}
