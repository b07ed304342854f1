/*
 * Shows one event or community: header and small images, title, date span, a location card with an
 * embedded map, a description rendered in a web view, and a join button whose action depends on
 * the pass type. The event either comes preset from the Builder or arrives later through
 * updateEventDetail. The first arrival runs initView, which fills every field and requests the map
 * asynchronously; later arrivals only refill the fields. Dependencies are injected from the event
 * landing subcomponent when one was supplied, otherwise from the events subcomponent. A map
 * lifecycle callback is registered with the parent fragment manager in onCreate and removed in
 * onDetach.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.MapViewOwner;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.NullNumberUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.lifecycle.MapViewFragmentLifecycleCallback;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

public class EventOverviewFragment extends BaseToolbarFragment<EventOverviewView, EventOverviewPresenter> implements EventOverviewView, MapViewOwner, OnMapReadyCallback {

    @BindView(R2.id.image_event_header)
    protected ImageView imageEventHeader;

    @BindView(R2.id.image_event_small)
    protected ImageView imageEventSmall;

    @BindView(R2.id.text_event_title)
    protected TextView textEventTitle;

    @BindView(R2.id.text_event_date)
    protected TextView textEventDate;

    @BindView(R2.id.map_overview_event)
    protected MapView mapView;

    @BindView(R2.id.text_place_name)
    protected TextView textEventPlaceName;

    @BindView(R2.id.text_place_address)
    protected TextView textEventPlaceAddress;

    @BindView(R2.id.overview_multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R2.id.view_location_nest)
    protected View viewLocationNest;

    @BindView(R2.id.overview_description_view)
    protected DescriptionView descriptionView;

    @BindView(R2.id.view_join_container)
    protected LinearLayout viewJoinContainer;

    @BindView(R2.id.button_join)
    protected Button buttonJoin;

    @Inject
    protected EventOverviewPresenter presenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    private EventsSubComponent eventsSubComponent;
    private EventLandingSubComponent eventLandingSubComponent;

    private MapViewFragmentLifecycleCallback mapViewFragmentLifecycleCallback;

    /**
     * Null until the Builder or updateEventDetail sets it; checkEvent treats null as a reason to
     * leave the screen.
     */
    private Event event;

    private long eventId;

    private long componentId;

    /**
     * Chooses between the community and event texts for the date line and the error state.
     */
    private boolean isCommunity;

    /**
     * Guard for every handler that reads event: with no event it navigates back and returns false,
     * so callers return before touching the null field.
     */
    private synchronized boolean checkEvent() {

        if (event == null) {
            onNavigationClick();
            return false;
        }

        return true;
    }

    @OnClick(R2.id.button_join)
    protected void onButtonJoinClick() {
        if (!checkEvent()) {
            return;
        }

        String passType = event.getPassType();

        Logger.debug(TAG, "onButtonJoinClick() called passType: " + passType);

        // Any pass type other than these four values leaves the click without effect.
        switch (passType) {
            case "single":
            case "many":
                // Code-based passes open a code dialog; the entered text goes to
                // joinEventWithCode, which joins with that code.
                EventHelper.showEventCodeDialog(event, this::joinEventWithCode);
                break;
            case "invite_only":
                presenter.checkEventJoin(event, eventId);
                break;
            case "open":
                presenter.joinEvent(event, eventId);
                break;
        }

    }

    /**
     * Reads the event field when the dialog returns, not when it was opened.
     */
    private void joinEventWithCode(String input) {
        Logger.debug(TAG, "onJoinClicked() called with: input = [" + input + "]");
        presenter.joinEvent(event, eventId, input);
    }

    /**
     * Set as the map's click listener, so a tap anywhere on the map, not only on the marker, opens
     * the location the same way the card does.
     */
    private void onMapMarkerClick(LatLng latLng) {
        onLocationCardClick();
    }

    @Override
    @Nullable
    public MapView getMapView() {
        return mapView;
    }

    /**
     * The listener trims the entered text and only contacts the planner with a valid email. On
     * invalid input it shows a toast and reopens the same dialog with this same listener, so the
     * user can retry until the email passes or the dialog is dismissed.
     */
    private void onRequestAccessClick(boolean isCommunity, View view) {
        Logger.debug(TAG, "onClick() request_access called with: v = [" + view + "]");
        ActionItem.OnEditTextInputPostListener actionListener = new ActionItem.OnEditTextInputPostListener() {
            @Override
            public void OnEditTextInputPost(String text) {
                KeyboardUtils.hideKeyboard(getBaseActivity());

                final String email = TextUtilsFrame.trim(text);

                if (EmailChecker.isValidEmail(email)) {
                    presenter.contactPlanner(eventId, email);
                } else {
                    showToast(R.string.valid_email_error);

                    // Here this is the anonymous listener, not the fragment, so the retry keeps
                    // the same validation.
                    EventHelper.showRequestAccessDialog(dialogManager, isCommunity, this);
                }
            }
        };
        EventHelper.showRequestAccessDialog(dialogManager, isCommunity, actionListener);
    }

    private void onUpdateProfileClick(View view) {
        Logger.debug(TAG, "onClick() update_profile called with: v = [" + view + "]");
        //update me profile
        presenter.openMeInEditMode();
    }

    @Override
    public void updateButtonJoinVisibility(boolean isNotAttended) {
        Logger.debug(TAG, "updateButtonJoinVisibility() called with: isNotAttended = [" + isNotAttended + "]");

        if (!checkEvent()) {
            return;
        }

        // Hidden first so each call starts from a known state. Example: attended (isNotAttended
        // false) and fully loaded keeps it hidden, while attended but not fully loaded shows it.
        viewJoinContainer.setVisibility(View.GONE);

        // Shown unless the event is attended and fully loaded
        final boolean shouldShowJoin = isNotAttended || !event.isSuccessfullyLoaded();

        if (shouldShowJoin) {
            viewJoinContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showInviteOnlyDialog(boolean isCommunity) {
        EventHelper.showInviteOnlyDialog(dialogManager,
                isCommunity,
                this::onUpdateProfileClick,
                view -> onRequestAccessClick(isCommunity, view));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called before the null check, so the presenter receives the event even while it is still
        // null. The views are filled here only when the Builder supplied an event; otherwise
        // updateEventDetail does it later.
        presenter.checkEventIsAttended(event, eventId);

        if (event != null) {
            initView(event);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_event_overview;
    }

    @Override
    protected String initToolbarTitle() {
        return "";
    }

    @Override
    public void updateEventOverview(@Nullable Description description) {
        if (description != null) {
            String text = description.getOverview();

            descriptionView.setDescriptionBackgroundColor(R.color.window_background);
            descriptionView.setOverrideWebViewUrlCallback(new DescriptionView.OverrideWebViewUrlCallback() {
                @Override
                public boolean overrideUrl(WebView view, String url) {
                    Logger.debug(TAG, "overrideUrl() called with: webView = [" + view + "], url = [" + url + "]");
                    // Every link tapped in the description opens in a custom tab; returning true
                    // stops the web view from loading it itself.
                    openUriProvider.openUrlWithCustomTab(url);

                    return true;
                }
            });

            descriptionView.loadDescription(text);

            // Hidden first so an empty or missing address also clears a previously shown one.
            textEventPlaceAddress.setVisibility(View.GONE);

            String address = description.getAddress();

            if (TextUtilsFrame.isNotEmpty(address)) {
                textEventPlaceAddress.setText(address);
                textEventPlaceAddress.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void updateEventDetail(Event event) {
        // Tests the previous value before the assignment below: the first event goes through
        // initView, including the map request, and later ones only refill text and images.
        if (this.event != null) {
            updateView(event);
        } else {
            initView(event);
        }
        this.event = event;
    }

    @Override
    protected void initDagger() {
        super.initDagger();

        // A landing subcomponent supplied through the Builder selects the landing path. Otherwise
        // the events subcomponent is used, created from the home controller component if none was
        // supplied.
        if (eventLandingSubComponent != null) {
            eventLandingSubComponent = getEventLandingSubComponent();
            eventLandingSubComponent.createEventOverviewSubComponent(
                    new EventOverviewModule()
            ).inject(this);
        } else {
            eventsSubComponent = getEventsSubComponent();
            eventsSubComponent.createEventOverviewSubComponent(
                    new EventOverviewModule()
            ).inject(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registered once per create; registerMapLifecycle reuses the same callback instance if it
        // already exists.
        registerMapLifecycle();
    }

    @Override
    public void onDetach() {
        // Runs after onFragmentDestroyed has been delivered, so the callback still sees this fragment's destroy.
        if (mapViewFragmentLifecycleCallback != null) {
            getParentFragmentManager().unregisterFragmentLifecycleCallbacks(mapViewFragmentLifecycleCallback);
        }
        super.onDetach();
    }

    private synchronized void registerMapLifecycle() {
        if (mapViewFragmentLifecycleCallback == null) {
            mapViewFragmentLifecycleCallback = new MapViewFragmentLifecycleCallback(this);
        }
        // The false flag limits the callback to fragments of the parent manager itself, not their
        // nested child managers.
        getParentFragmentManager().registerFragmentLifecycleCallbacks(mapViewFragmentLifecycleCallback, false);
    }

    /**
     * Lazily creates the subcomponent on first use and keeps it for later injections.
     */
    private EventsSubComponent getEventsSubComponent() {
        if (eventsSubComponent == null) {
            eventsSubComponent = HomeActivity.getHomeControllerComponent()
                    .createEventsSubComponent(new EventsModule());
        }
        return eventsSubComponent;
    }

    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null) {
            // Used only when no landing subcomponent was supplied, so in initDagger this returns
            // the one that was already set.
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    @Override
    protected EventOverviewPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected EventOverviewView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // Uses the isCommunity value already restored or set by the Builder.
        int errorTextRes = isCommunity ? R.string.event_overview_error_text_with_community : R.string.event_overview_error_text;

        multiStateFrameLayout.setErrorTintColorResId(R.color.black);
        multiStateFrameLayout.setErrorText(errorTextRes);

        return multiStateFrameLayout;
    }

    @OnClick(R2.id.view_location_nest)
    protected void onLocationCardClick() {
        Logger.debug(TAG, "onRelativeLocationClick() called");

        if (!checkEvent()) {
            return;
        }

        EventLocation eventLocation = event.getEventLocation();

        if (eventLocation != null) {

            // Latitude and longitude are passed on as the entity's strings; nothing is opened when
            // the event has no location.
            OpenUriProvider.openGoogleMaps(
                    getBaseActivity(),
                    eventLocation.getLatitude(),
                    eventLocation.getLongitude(),
                    eventLocation.getName());

        }
    }

    private void initMap(GoogleMap googleMap, EventLocation eventLocation) {
        // The map's own toolbar is turned off; taps go to onMapMarkerClick instead.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener(this::onMapMarkerClick);

        final String latitude = eventLocation.getLatitude();
        final String longitude = eventLocation.getLongitude();

        // Both coordinates must be non-empty before parsing. Non-numeric text would make
        // parseDouble throw NumberFormatException.
        if (TextUtilsFrame.isNotEmpty(latitude) && TextUtilsFrame.isNotEmpty(longitude)) {
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);
            LatLng position = new LatLng(lat, lon);

            googleMap.addMarker(new MarkerOptions().position(position));
            // Centers on the single marker at zoom level 16.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16.0f));
        } else {
            Logger.warn(TAG, "initMap: latitude: " + latitude + " or longitude: " + longitude + " is empty");
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The callback arrives after getMapAsync, so the event is checked again in case it is no
        // longer set.
        if (!checkEvent()) {
            return;
        }

        EventLocation eventLocation = event.getEventLocation();

        if (eventLocation != null) {
            initMap(googleMap, eventLocation);
        }

    }

    private void initView(Event event) {
        fillEventDetail(event);
        setToolbarTitle(event);
        // Only initView requests the map, so onMapReady and the marker setup happen at most once
        // per initView call.
        mapView.getMapAsync(this);
    }

    private void updateView(Event event) {
        fillEventDetail(event);
        setToolbarTitle(event);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();

        activityBackPress();
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    private void setToolbarTitle(Event event) {
        // The title follows EventHelper's check on the event itself, while the date line and error
        // text follow the isCommunity flag.
        if (EventHelper.isEventCommunity(event)) {
            setToolbarTitle(ResourceHelper.getString(R.string.community_details));
        } else {
            setToolbarTitle(ResourceHelper.getString(R.string.event_overview_title));
        }
    }

    private void fillEventDescription(Event event) {

        // A description already on the event is rendered directly; otherwise the presenter is
        // asked to fetch it.
        if (event.getDescription() != null) {
            updateEventOverview(event.getDescription());
        } else {
            presenter.fetchEventOverview(event);
        }
    }

    private void fillEventLocation(Event event) {

        // Hidden first. The card only shows for non-virtual events whose location has a non-empty
        // name.
        viewLocationNest.setVisibility(View.GONE);

        EventLocation eventLocation = event.getEventLocation();

        if (eventLocation != null && !EventHelper.isEventVirtual(event)) {

            String name = eventLocation.getName();

            if (TextUtilsFrame.isNotEmpty(name)) {
                textEventPlaceName.setText(name);
                viewLocationNest.setVisibility(View.VISIBLE);
            }
        }

    }

    private void fillEventDate(Event event) {

        if (isCommunity) {
            textEventDate.setText(ResourceHelper.getString(R.string.community));
        } else {
            // Hidden first so an event without valid times does not keep an earlier date.
            textEventDate.setVisibility(View.GONE);

            EventLocation eventLocation = event.getEventLocation();
            if (eventLocation != null) {
                Long startTime = eventLocation.getStartTime();
                Long endTime = eventLocation.getEndTime();

                // A date range is shown only when both the start and end times pass isPositive.
                // Otherwise the date line stays hidden.
                if (NullNumberUtils.isPositive(startTime) && NullNumberUtils.isPositive(endTime)) {
                    // The span is formatted with the location's own time zone.
                    textEventDate.setText(DateHelper.formatDateSpan(startTime, endTime, eventLocation.getTimezone()));
                    textEventDate.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.ic_calendar_events), null,
                            null, null);
                    textEventDate.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void fillEventDetail(Event event) {

        // A null event, for example one passed to updateEventDetail, switches the screen to its
        // error state instead of filling it.
        if (event != null) {
            GlideProvider.loadImage(
                    getBaseActivity(),
                    event.getBigPictureUrl(),
                    imageEventHeader,
                    RequestOptions.placeholderOf(R.drawable.ic_placeholder_event)
            );

            GlideProvider.loadImage(
                    getBaseActivity(),
                    event.getPictureUrl(),
                    imageEventSmall,
                    RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small),
                    GlideProvider.getTransformation()
            );


            textEventTitle.setText(event.getName());

            fillEventDate(event);

            fillEventLocation(event);

            fillEventDescription(event);


        } else {
            onErrorState();
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Each holder pairs the current value with a setter that writes a restored value back into
        // the field. The casts expect the boxed Long and Boolean made from these primitive
        // arguments.
        List<VariableHolder> variableHolders = super.willSaveVariables();

        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (Long) object;
            }
        }));
        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (Long) object;
            }
        }));
        variableHolders.add(new VariableHolder(isCommunity, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                isCommunity = (Boolean) object;
            }
        }));

        return variableHolders;
    }

    @Override
    public void closeEventOverviewScreen() {
        // Inside HomeActivity a back press is enough to leave the screen; in any other host the
        // whole activity is finished.
        if (getBaseActivity() instanceof HomeActivity) {
            activityBackPress();
        } else {
            finishActivity();
        }
    }

    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setEventsSubComponent(EventsSubComponent eventsSubComponent) {
        this.eventsSubComponent = eventsSubComponent;
    }

    /**
     * Collects the screen's state before the fragment exists. build writes it straight onto the
     * new fragment's fields after the core builder creates it. Of these fields, only eventId,
     * componentId and isCommunity are also listed in willSaveVariables.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, EventOverviewFragment> {

        private Event event;

        private long eventId;

        private EventsSubComponent eventsSubComponent;

        private EventLandingSubComponent eventLandingSubComponent;

        private long componentId;

        private boolean isCommunity;

        public Builder() {
        }

        @Override
        protected Class<EventOverviewFragment> initClass() {
            return EventOverviewFragment.class;
        }

        public Builder eventsSubComponent(EventsSubComponent eventsSubComponent) {
            this.eventsSubComponent = eventsSubComponent;
            return this;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder event(Event event) {
            this.event = event;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder isCommunity(boolean isCommunity) {
            this.isCommunity = isCommunity;
            return this;
        }

        @Override
        public EventOverviewFragment build() {
            EventOverviewFragment eventOverviewFragment = super.build();

            eventOverviewFragment.event = event;
            eventOverviewFragment.eventId = eventId;
            eventOverviewFragment.setEventsSubComponent(eventsSubComponent);
            // Whether this is null decides which subcomponent initDagger injects from.
            eventOverviewFragment.setEventLandingSubComponent(eventLandingSubComponent);
            eventOverviewFragment.isCommunity = isCommunity;
            eventOverviewFragment.componentId = componentId;

            return eventOverviewFragment;
        }
    }

}
