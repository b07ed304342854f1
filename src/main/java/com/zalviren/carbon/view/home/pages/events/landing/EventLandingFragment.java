/*
 * Runs the home screen of one event. When the view is created the presenter is asked to set up the
 * event, and the view methods that receive the event fill the toolbar title and add the banner,
 * component and what's-up child fragments once per view. A tap on a component opens a screen in
 * the parent container, either at once or through a presenter fetch. Event id, title and timezone
 * are state shared by these methods and passed on to the screens they open. The Dagger
 * subcomponent is static and shared with the child screens.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * Home of the joined event: its banners, the grid of its components and the what's up cards.
 * The toolbar searches the event, refreshes it or leaves it; a tap on a component opens its
 * screen over the landing.
 */
public class EventLandingFragment extends BaseToolbarFragment<EventLandingView, EventLandingPresenter>
        implements EventLandingView {

    /**
     * Rows of the components grid.
     */
    private static final int COMPONENT_ROW_COUNT = 2;

    /**
     * Static, so it outlives any one fragment and is shared by every landing instance; nothing
     * here resets it.
     */
    private static EventLandingSubComponent eventLandingSubComponent;

    @BindView(R.id.multi_state_frame_layout_landing)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @Inject
    protected EventLandingPresenter presenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @Inject
    protected CarbonReviewManager reviewManager;

    @Inject
    protected CarbonTelemetryListener telemetry;

    /**
     * Set by the Builder, kept across state saves by willSaveVariables, and replaced by each
     * applied event; it is 0 if the builder never set it.
     */
    private long eventId;
    /**
     * Null until an applied event has a location; child and detail screens get the value it holds
     * at the moment they are built.
     */
    private String timezone;
    /**
     * The toolbar title, null before the first event is applied.
     */
    private String title;
    /**
     * True once the current view holds the three child fragments; onDestroyView resets it so a new
     * view adds them again.
     */
    private boolean isChildrenAdded;
    /**
     * Only the first resume of this instance passes true, because the flag is never set back, not
     * even with a new view.
     */
    private boolean isFirstBadgeCheck = true;
    /**
     * Created lazily against the state frame of the current view and dropped when that view is
     * destroyed.
     */
    private EventLoadingPopupWindow eventLoadingPopupWindow;

    /**
     * The subcomponent of the landing's graph, which the event's screens share. It is made once,
     * from the home controller.
     */
    public static synchronized EventLandingSubComponent getEventLandingSubComponent() {
        // The method is synchronized, so concurrent first calls still build a single subcomponent;
        // this needs the home controller component to exist.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = HomeActivity.getHomeControllerComponent()
                    .createEventLandingSubComponent(new EventLandingModule());
        }
        return eventLandingSubComponent;
    }

    @Override
    protected void initDagger() {
        // Injection fills presenter, which initPresenter returns unchanged, so presenter stays
        // null until this has run.
        super.initDagger();
        getEventLandingSubComponent().inject(this);
    }

    @Override
    protected EventLandingPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected EventLandingView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_event_landing;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        // May be null at first; applyEvent sets the real title later through setToolbarTitle.
        return title;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_event_landing;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            // Search opens over the parent container with this event's id and timezone.
            addFragmentToParent(parentBaseContainerId, new GlobalSearchToolbarFragment.Builder()
                    .eventId(eventId)
                    .timezone(timezone)
                    .parentBaseContainerId(parentBaseContainerId)
                    .build());
            return true;
        } else if (itemId == R.id.action_refresh) {
            presenter.refreshEventCompletely(eventId);
            return true;
        } else if (itemId == R.id.action_leave) {
            // Leaving needs confirmation: exitEvent runs only from the dialog's integer callback,
            // not when the menu item itself is tapped.
            showInfoDialog(R.string.event_leave_title, R.string.event_leave_message, new OnAsyncSetter<Integer>() {
                @Override
                public void onIntegerResult(int which) {
                    presenter.exitEvent(eventId);
                }
            });
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that the view exists; setup uses the id from the builder or from
        // restored state, and it runs each time a view is created.
        presenter.setupEvent(eventId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag right after the call makes every later resume pass false.
        presenter.checkBadgeUpdate(eventId, isFirstBadgeCheck);
        isFirstBadgeCheck = false;
        checkReview();
    }

    @Override
    public void onDestroyView() {
        // The popup is anchored to this view's state frame, so it is dismissed and dropped here;
        // the next request builds a new one on the new view.
        if (eventLoadingPopupWindow != null && eventLoadingPopupWindow.isShowing()) {
            eventLoadingPopupWindow.dismiss();
        }
        eventLoadingPopupWindow = null;
        // Reset so that the next setupEvent on a recreated view adds the child fragments again
        // instead of only updating the banners.
        isChildrenAdded = false;
        super.onDestroyView();
    }

    /**
     * A review that failed to send is sent again; else the rate prompt shows when its time has
     * come, and its answer is sent.
     */
    private void checkReview() {
        // With a null manager no review work is done.
        if (reviewManager == null) {
            return;
        }
        if (reviewManager.willBeSent()) {
            // The resend uses the stored event id, answer and feedback, not the current event,
            // with true as the last argument.
            presenter.sendReview(reviewManager.getEventId(), reviewManager.getResponse(),
                    reviewManager.getFeedback(), true);
        } else if (reviewManager.willShowPromptSync()) {
            // The prompt has two outcomes: the first callback sends true with empty feedback, the
            // second sends false with the text it receives, both for the current event.
            reviewManager.showAppReviewPrompt(dialogManager, new OnAsyncSetter<Void>() {
                @Override
                public void onVoid() {
                    presenter.sendReview(eventId, true, "");
                }
            }, new OnAsyncSetter<String>() {
                @Override
                public void onStringResult(String feedback) {
                    presenter.sendReview(eventId, false, feedback);
                }
            });
        }
    }

    private void applyEvent(Event event) {
        // The event's id replaces the id the fragment was built with.
        eventId = event.getId();
        title = event.getName();
        setToolbarTitle(title);
        EventLocation eventLocation = event.getEventLocation();
        // Without a location the previous timezone is kept, which is null if none was set yet.
        if (eventLocation != null) {
            timezone = eventLocation.getTimezone();
        }
    }

    @Override
    public void setupPrimaryViews(Event event) {
        // Applies only the id, title and timezone; no child fragments are added.
        applyEvent(event);
    }

    @Override
    public void setupEvent(Event event) {
        applyEvent(event);
        // The first call for this view adds the children. Later calls, such as the one after a
        // refresh, update only the banners and leave the component grid and the what's-up cards as
        // they are.
        if (!isChildrenAdded) {
            isChildrenAdded = true;
            // All three children run without animation and get frame_landing_outer as their parent
            // container; the components and what's-up children also get the static subcomponent.
            replaceFragment(R.id.frame_landing_banners, new BannersFragment.Builder()
                    .bannerList(event.getBanners())
                    .isInsider(true)
                    .parentBaseContainerId(R.id.frame_landing_outer)
                    .isAnimationActive(false)
                    .build());
            replaceFragment(R.id.frame_landing_components, new ComponentsFragment.Builder()
                    .eventId(eventId)
                    .eventHomeSubComponent(getEventLandingSubComponent())
                    .rowCount(COMPONENT_ROW_COUNT)
                    .isInsider(true)
                    .isAnimationActive(false)
                    .parentBaseContainerId(R.id.frame_landing_outer)
                    .build());
            replaceFragment(R.id.frame_landing_whats_up, new WhatsUpFragment.Builder()
                    .eventHomeSubComponent(getEventLandingSubComponent())
                    .eventId(eventId)
                    .timezone(timezone)
                    .isInsider(true)
                    .isAnimationActive(false)
                    .parentBaseContainerId(R.id.frame_landing_outer)
                    .build());
        } else {
            // May be null if no fragment sits in that frame, and then the banner update is
            // skipped.
            BannersFragment bannersFragment = (BannersFragment) getChildFragmentManager().findFragmentById(R.id.frame_landing_banners);
            if (bannersFragment != null) {
                bannersFragment.setBannerList(event.getBanners());
            }
        }
        // The content state is shown on both paths.
        onContentState();
    }

    @Override
    public void goToHome() {
        // Only a HomeActivity host can open the events home; under any other host this does
        // nothing.
        if (getBaseActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseActivity()).openEventsHome();
        }
    }

    @Override
    public void onContentStateForLanding() {
        onContentState();
        if (eventLoadingPopupWindow != null && eventLoadingPopupWindow.isShowing()) {
            eventLoadingPopupWindow.dismiss();
        }
    }

    @Override
    public void onContentStateInner() {
        // Like onContentStateForLanding, this closes a popup that is showing, but it leaves the
        // landing's own state unchanged.
        if (eventLoadingPopupWindow != null && eventLoadingPopupWindow.isShowing()) {
            eventLoadingPopupWindow.dismiss();
        }
    }

    /**
     * Opens the screen of a component type: 1 overview, 2 agenda, 3 attendees, 4 announcements,
     * 5 follow us, 6, 8 and 14 item lists (14 a single item), 7 wall, 9 web item, 10 and 11 maps,
     * 13 QR code, 15 live stream.
     */
    @Override
    public void openComponentDetail(int type, long componentId) {
        Logger.d(TAG, "openComponentDetail() called with: type = [" + type + "], componentId = [" + componentId + "]");
        // The click is tracked before dispatch when telemetry is present, and its disposable is
        // registered with the fragment.
        if (telemetry != null) {
            addDisposable(telemetry.trackComponentClick(componentId));
        }
        // Stays null for types 7, 9, 14 and 15 and for unknown types, which skips the add at the
        // end.
        BaseFragment fragment = null;
        switch (type) {
            case 1:
                fragment = new EventOverviewFragment.Builder()
                        .eventLandingSubComponent(getEventLandingSubComponent())
                        .eventId(eventId)
                        .componentId(componentId)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 2:
                fragment = new AgendaToolbarFragment.Builder()
                        .componentId(componentId)
                        .timezone(timezone)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 3:
                fragment = new AttendeeListFragment.Builder()
                        .eventLandingSubComponent(getEventLandingSubComponent())
                        .componentId(componentId)
                        .eventId(eventId)
                        .timezone(timezone)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 4:
                fragment = new AnnouncementsToolbarFragment.Builder()
                        .eventLandingSubComponent(getEventLandingSubComponent())
                        .componentId(componentId)
                        .timezone(timezone)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 5:
                fragment = new FollowUsToolbarFragment.Builder()
                        .eventLandingSubComponent(getEventLandingSubComponent())
                        .componentId(componentId)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 6:
            // Types 6 and 8 open the same list screen.
            case 8:
                fragment = new CustomComponentListFragment.Builder()
                        .eventLandingSubComponent(getEventLandingSubComponent())
                        .componentId(componentId)
                        .eventId(eventId)
                        .timezone(timezone)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 7:
                // The wall opens through the host activity, so under another host nothing opens.
                if (getBaseActivity() instanceof HomeActivity) {
                    ((HomeActivity) getBaseActivity()).openWall(componentId, eventId, timezone);
                }
                break;
            case 9:
                // Types 9, 14 and 15 only ask the presenter to fetch; this method opens no screen
                // for them.
                presenter.fetchWebItem(componentId);
                break;
            case 10:
            // Types 10 and 11 share the map screen.
            case 11:
                fragment = new MapToolbarFragment.Builder()
                        .eventLandingSubComponent(getEventLandingSubComponent())
                        .componentId(componentId)
                        .eventId(eventId)
                        .timezone(timezone)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 13:
                fragment = new QrToolbarFragment.Builder()
                        .eventId(eventId)
                        .componentId(componentId)
                        .parentBaseContainerId(parentBaseContainerId)
                        .build();
                break;
            case 14:
                presenter.fetchListItem(componentId);
                break;
            case 15:
                presenter.fetchLiveStream(eventId, componentId);
                break;
            default:
                // Unlisted types such as 12 are only logged; the tap is still tracked when
                // telemetry is present.
                Logger.d(TAG, "openComponentDetail: no screen for component type " + type);
        }
        if (fragment != null) {
            addFragmentToParent(parentBaseContainerId, fragment);
        }
    }

    @Override
    public void openListItem(Item item) {
        // Each opened item gets a new custom list subcomponent made from the shared landing
        // subcomponent.
        addFragmentToParent(parentBaseContainerId, new CustomDetailToolbarFragment.Builder()
                .item(item)
                .customListSubComponent(getEventLandingSubComponent().createCustomListSubComponent(new CustomListModule()))
                .timezone(timezone)
                .eventId(eventId)
                .parentBaseContainerId(parentBaseContainerId)
                .build());
    }

    @Override
    public void openLiveStreamDetail(LiveStream liveStream) {
        // Only the stream's id is passed on, together with the event id.
        addFragmentToParent(parentBaseContainerId, new LiveStreamDetailToolbarFragment.Builder()
                .liveStreamId(liveStream.getId())
                .eventId(eventId)
                .parentBaseContainerId(parentBaseContainerId)
                .build());
    }

    @Override
    public void openWebItem(WebItem webItem) {
        // Web items are not shown as a fragment; their URL opens in a custom tab.
        openUriProvider.openUrlWithCustomTab(webItem.getUrl());
    }

    @Override
    public OnAsyncSetter<EventProgress> showEventLoading(boolean isCancelable) {
        // Reuses the existing popup. show does nothing when the popup is already showing or the
        // view is detached, but the setter is returned either way.
        EventLoadingPopupWindow popupWindow = getEventLoadingPopupWindow(isCancelable);
        popupWindow.show();
        return popupWindow.getOnAsyncSetter();
    }

    @Override
    public EventLoadingPopupWindow getEventLoadingPopupWindow(boolean isCancelable) {
        // isCancelable counts only when the popup is created, and later calls get the existing
        // popup with its first setting. For example, a first call with false followed by a call
        // with true still returns a popup built with false.
        if (eventLoadingPopupWindow == null) {
            eventLoadingPopupWindow = new EventLoadingPopupWindow(getBaseActivity(), multiStateFrameLayout, isCancelable);
        }
        return eventLoadingPopupWindow;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // The id is boxed for saving; the setter casts the restored object back to Long and writes
        // it into eventId.
        variableHolders.add(new VariableHolder(Long.valueOf(eventId), new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (Long) object;
            }
        }));
        return variableHolders;
    }

    /**
     * Builds the fragment through the base builder and then sets eventId on the result; if eventId
     * is left unset it is 0.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, EventLandingFragment> {
        private long eventId;

        @Override
        protected Class<EventLandingFragment> initClass() {
            return EventLandingFragment.class;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public EventLandingFragment build() {
            EventLandingFragment fragment = super.build();
            fragment.eventId = eventId;
            return fragment;
        }
    }
}
