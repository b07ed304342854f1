/*
 * Hosts the home screen: the bottom navigation picks one of five page containers, and a page's
 * fragment is created lazily inside its own container so it stays there while other pages show.
 * initDagger throws away the shared static HomeControllerComponent and builds a new one, so page
 * fragments that reach it through getHomeControllerComponent get the graph of the newest activity.
 * The presenter drives navigation through the HomeActivityView callbacks, and the lifecycle hooks
 * tell it when to start and stop uptime counting and chat presence. Launch extras come in through
 * initExtras or onNewIntent and go to presenter.handleExtras.
 */
package com.zalviren.carbon.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.home.DaggerHomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.HomeControllerModule;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementActivity;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.WallToolbarFragment;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

/**
 * The home shell: five pages behind the bottom navigation (0 events home or the event landing,
 * 1 connections, 2 shake, 3 chat, 4 me), each in its own container, and the push notification
 * extras handed on by the splash screen.
 */
public class HomeActivity extends BaseActivity<HomeActivityView, HomeActivityPresenter>
        implements HomeActivityView {

    /**
     * Index i of this array and of PAGE_FRAME_IDS describe the same page, so both arrays must keep
     * the same order and length. pageOf maps a menu item id back to that index, and enableBadge
     * and goToSelectedTab index it by page position.
     */
    private static final int[] PAGE_ITEM_IDS = {R.id.navigation_home, R.id.navigation_connections,
            R.id.navigation_shake, R.id.navigation_chat, R.id.navigation_me};
    private static final int[] PAGE_FRAME_IDS = {R.id.frame_home_page_events,
            R.id.frame_home_page_connections, R.id.frame_home_page_shake, R.id.frame_home_page_chat,
            R.id.frame_home_page_me};

    /**
     * Shared with page fragments through getHomeControllerComponent, and set to null in initDagger
     * so each activity gets a new graph.
     */
    private static HomeControllerComponent homeControllerComponent;
    /**
     * Set in initDagger and cleared in onDestroy only while it still points to this activity, so a
     * newer home created before the older one is destroyed is not wiped.
     */
    @Nullable
    private static HomeActivity instance;

    @Inject
    protected HomeActivityPresenter presenter;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonReviewManager reviewManager;
    @Inject
    protected CarbonTelemetryListener telemetry;
    @BindView(R.id.multi_state_frame_layout_home)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.bottom_navigation_home)
    protected BottomNavigationView bottomNavigation;

    /**
     * Despite its name, this holds the page position (0 to 4) last shown, not a menu item id. It
     * starts at 0, the events page.
     */
    private int homePageItemId;
    /**
     * Null when the launching intent had no extras. onActivityCreated substitutes an empty bundle.
     */
    @Nullable
    private Bundle extras;

    /**
     * Built on first use when home has not been created yet; each new HomeActivity builds a fresh
     * one.
     */
    public static synchronized HomeControllerComponent getHomeControllerComponent() {
        // Because the method is synchronized, concurrent first callers share one component.
        if (homeControllerComponent == null) {
            homeControllerComponent = DaggerHomeControllerComponent.builder()
                    .appComponent(CarbonApp.getInstance().getAppComponent())
                    .homeControllerModule(new HomeControllerModule())
                    .build();
        }
        return homeControllerComponent;
    }

    /**
     * The running home screen, or null when there is none.
     */
    @Nullable
    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Cleared under the same class lock that getHomeControllerComponent holds, so the next
        // call builds a new component instead of reusing one from an earlier home activity.
        synchronized (HomeActivity.class) {
            homeControllerComponent = null;
        }
        getHomeControllerComponent().inject(this);
        // Published only after injection, so callers of getInstance see the injected fields.
        instance = this;
    }

    @Override
    protected void initExtras(@NonNull Bundle extras) {
        super.initExtras(extras);
        this.extras = extras;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected HomeActivityPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected HomeActivityView initBaseView() {
        return this;
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bottomNavigation.setOnItemSelectedListener(this::onNavigationItemSelected);
        // Shows the remembered page, which is 0 on a first start. Page 0's fragment comes only
        // from setupLayout, so showPage leaves it empty.
        showPage(homePageItemId);
        // Called with an empty bundle too: the presenter then only leaves the loading state.
        presenter.handleExtras(extras != null ? extras : new Bundle());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle newExtras = intent.getExtras();
        // Unlike onActivityCreated, an intent without extras is ignored here.
        if (newExtras != null) {
            presenter.handleExtras(newExtras);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume corrects the server time difference, marks the chat user online and starts
        // uptime counting. onPause undoes the last two.
        presenter.correctServerDiff();
        presenter.updateChatUserOnlineStatusSync(true);
        presenter.startUptimeCounter();
    }

    @Override
    protected void onPause() {
        presenter.clearUptimeCounterDisposable();
        presenter.updateChatUserOnlineStatusSync(false);
        // The device clock may change while home is away; the chat clock is checked again on
        // resume.
        presenter.setTimeNotValid();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bottom navigation restores its selection without calling its listener.
        showPage(pageOf(bottomNavigation.getSelectedItemId()));
    }

    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Ids outside PAGE_ITEM_IDS give -1. Returning false then tells the navigation not to
        // select the item.
        int position = pageOf(item.getItemId());
        if (position < 0) {
            return false;
        }
        showPage(position);
        return true;
    }

    private static int pageOf(int itemId) {
        // Linear scan over the five ids. For example R.id.navigation_shake gives 2, and an unknown
        // id gives -1.
        for (int position = 0; position < PAGE_ITEM_IDS.length; position++) {
            if (PAGE_ITEM_IDS[position] == itemId) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Shows the page's container and hides the others. A page's fragment is created the first
     * time it is shown; page 0 is filled by setupLayout.
     */
    private void showPage(int position) {
        homePageItemId = position;
        for (int i = 0; i < PAGE_FRAME_IDS.length; i++) {
            // Every container stays in the layout and hidden pages are only GONE, so their
            // fragments and anything added over them remain.
            findViewById(PAGE_FRAME_IDS[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        // Page 0 is skipped because its content depends on setupLayout's two variants. A container
        // that already holds a fragment, for example after a restore, is left alone.
        if (position > 0 && getSupportFragmentManager().findFragmentById(PAGE_FRAME_IDS[position]) == null) {
            setPageFragment(position, createPageFragment(position));
        }
    }

    /**
     * Positions 1 to 3 map to their fragments, and any other value falls to the me page. Each
     * fragment gets its own container id so it can open further screens inside it.
     */
    private Fragment createPageFragment(int position) {
        int containerId = PAGE_FRAME_IDS[position];
        switch (position) {
            case 1:
                return new ConnectionsFragment.Builder().parentBaseContainerId(containerId).build();
            case 2:
                return new ShakeFragment.Builder().parentBaseContainerId(containerId).build();
            case 3:
                return new ConversationListToolbarFragment.Builder().parentBaseContainerId(containerId).build();
            default:
                return new MeFragment.Builder().parentBaseContainerId(containerId).build();
        }
    }

    private void setPageFragment(int position, Fragment fragment) {
        // replace drops whatever that container holds. commitAllowingStateLoss lets this run after
        // state has been saved, at the cost of the change being lost if the activity is then
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(PAGE_FRAME_IDS[position], fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Opens a screen over the events page, where the event's screens live.
     */
    private void openOnEventsPage(Fragment fragment) {
        // Switching to page 0 first makes the new screen visible. Using add with addToBackStack
        // keeps page 0's fragment underneath, so back returns to it.
        goToSelectedTab(0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_home_page_events, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public int getHomePageItemId() {
        return homePageItemId;
    }

    public void enableBadge(int pageId, boolean enabled) {
        // pageId is a page position, not a menu item id. The badge is created on first use.
        bottomNavigation.getOrCreateBadge(PAGE_ITEM_IDS[pageId]).setVisible(enabled);
    }

    @Override
    public void goToSelectedTab(int position) {
        // setSelectedItemId reaches onNavigationItemSelected, which calls showPage. Re-selecting
        // the current item is not delivered to the item-selected listener, so showPage is called
        // directly.
        if (bottomNavigation.getSelectedItemId() != PAGE_ITEM_IDS[position]) {
            bottomNavigation.setSelectedItemId(PAGE_ITEM_IDS[position]);
        } else {
            showPage(position);
        }
    }

    @Override
    public void goToSplash() {
        // Hands clearTask(true) to the splash builder. This activity does not finish itself here.
        new SplashScreenActivity.Builder().clearTask(true).start(this);
    }

    @Override
    public void setupLayout() {
        // With no event id, page 0 shows the events home. The overload below shows one event's
        // landing instead.
        setPageFragment(0, new EventsHomeToolbarFragment.Builder()
                .parentBaseContainerId(R.id.frame_home_page_events)
                .build());
    }

    @Override
    public void setupLayout(long insideEventId) {
        setPageFragment(0, new EventLandingFragment.Builder()
                .eventId(insideEventId)
                .parentBaseContainerId(R.id.frame_home_page_events)
                .build());
    }

    @Override
    public void showTermsOfServiceUpdate(long currentVersion) {
        showInfoDialog(R.string.terms_update_dialog_title, R.string.terms_update_dialog_message,
                new OnAsyncSetter<Integer>() {
                    @Override
                    public void onIntegerResult(int which) {
                        presenter.sendTermsSeen(currentVersion);
                    }
                });
    }

    @Override
    public void updateBottomNavigationBar(boolean hasCommunity) {
        // Only the first item's title changes: home when the user has a community, events
        // otherwise.
        bottomNavigation.getMenu().findItem(R.id.navigation_home)
                .setTitle(hasCommunity ? R.string.bottom_home : R.string.bottom_events);
    }

    @Override
    public void openEventsHome() {
        // Page 0's fragment is replaced before the tab switch, so showPage reveals the new
        // content.
        setupLayout();
        goToSelectedTab(0);
    }

    @Override
    public void openEventLanding(long eventId) {
        setupLayout(eventId);
        goToSelectedTab(0);
    }

    @Override
    public void openAgendaDetailToolbar(long sessionId) {
        // When the helper returns null, nothing is opened.
        AgendaDetailToolbarFragment agendaDetailToolbarFragment = SessionHelper.prepareAgendaDetailFragment(sessionId);
        if (agendaDetailToolbarFragment != null) {
            openOnEventsPage(agendaDetailToolbarFragment);
        }
    }

    @Override
    public boolean openAnnouncementLink(Announcement announcement) {
        // The two setters receive a custom detail or agenda detail fragment and open it over the
        // events page. The helper's boolean is returned unchanged.
        return OpenUrlItemHelper.openInternalLinkItem(this, openUriProvider, announcement,
                new OnAsyncSetter<CustomDetailToolbarFragment>() {
                    @Override
                    public void onObjectResult(CustomDetailToolbarFragment customDetailToolbarFragment) {
                        openOnEventsPage(customDetailToolbarFragment);
                    }
                },
                new OnAsyncSetter<AgendaDetailToolbarFragment>() {
                    @Override
                    public void onObjectResult(AgendaDetailToolbarFragment agendaDetailToolbarFragment) {
                        openOnEventsPage(agendaDetailToolbarFragment);
                    }
                });
    }

    @Override
    public void openAnnouncementToolbar(long componentId, String timezone) {
        // Announcements open as a separate activity, not over the events page.
        new AnnouncementActivity.Builder()
                .componentId(componentId)
                .timezone(timezone)
                .start(this);
    }

    @Override
    public void openWall(long componentId, long eventId, String timezone) {
        // The wall is built with the event landing's subcomponent, taken from
        // EventLandingFragment's static accessor, so it shares that graph.
        openOnEventsPage(new WallToolbarFragment.Builder()
                .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .parentBaseContainerId(R.id.frame_home_page_events)
                .build());
    }

    /**
     * Starter for this activity. initClass tells the base builder which class to launch.
     */
    public static class Builder extends CoreBuilder<Builder, HomeActivity> {

        @Override
        protected Class<HomeActivity> initClass() {
            return HomeActivity.class;
        }
    }
}
