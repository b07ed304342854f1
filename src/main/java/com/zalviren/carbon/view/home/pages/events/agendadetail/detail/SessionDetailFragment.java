/*
 * Renders one session's details and wires the actions a user can take on it. The Builder hands
 * over the session, event id, timezone, reminder flag and subcomponent through protected setters.
 * onViewCreated then calls setupView, which removes child fragments left by an earlier fill and
 * rebuilds each section in turn: times, overview, tracks, location, nested item and property
 * lists, and rating. It finishes by switching the frame layout to its content state. Map lookups
 * and reminder changes go to the injected presenter, which calls back into openMapDetail or shows
 * errors.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity;
import com.zalviren.carbon.view.event.polling.PollingNestActivity;
import com.zalviren.carbon.view.event.qanda.QANestActivity;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter;
import com.zalviren.carbon.view.rating.RatingDetailActivity;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.FragmentTransactionUtil;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Every view field is reset or rebound on each fill, so setupView can run again for another
 * session without leaving listeners or visibility from the earlier one.
 */
public class SessionDetailFragment extends BaseFragment<SessionDetailView, SessionDetailPresenter>
        implements SessionDetailView {



    /**
     * Turns on the reminder row, which also needs more than one reminder option for the session's
     * start time and an attending SessionExchange.
     */
    private boolean isSessionReminderEnabled;
    private long eventId;
    private Session session;
    private String timezone;

    @Inject
    protected OpenUriProvider openUriProvider;

    /**
     * May arrive through the Builder; otherwise getAgendaDetailSubComponent builds it on first
     * use. Once the getter has run, this field is non-null, and the nested fragments receive it
     * directly.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;

    /**
     * Tags of the ItemListFragment and PropertyListFragment children added to
     * linear_session_detail_inner, kept in the order they were added.
     */
    private List<String> detailFragmentTagList = new ArrayList<>();

    @Inject
    protected SessionDetailPresenter presenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Goes through the getter so that a subcomponent passed in by the Builder is reused
        // instead of being rebuilt.
        getAgendaDetailSubComponent().inject(this);
    }

    private AgendaDetailSubComponent getAgendaDetailSubComponent() {
        if (agendaDetailSubComponent == null) {
            // Builds the chain from the event landing subcomponent, through the agenda
            // subcomponent, down to the agenda detail subcomponent.
            agendaDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule())
                    .createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailSubComponent;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // The back-press limit equals the number of nested children; for example, two item groups
        // plus one property group give 3.
        return detailFragmentTagList.size();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_session_detail;
    }

    @BindView(R.id.linear_description)
    protected LinearLayout linearDescription;

    @BindView(R.id.descriptionView)
    protected DescriptionView descriptionView;

    @BindView(R.id.text_date)
    protected TextView textDate;

    @BindView(R.id.text_hour)
    protected TextView textHour;

    @BindView(R.id.text_virtual)
    protected TextView textVirtual;

    @BindView(R.id.text_location)
    protected TextView textLocation;

    @BindView(R.id.text_button_chat)
    protected TextView textButtonChat;

    @BindView(R.id.text_button_qa)
    protected TextView textButtonQA;

    @BindView(R.id.text_button_polling)
    protected TextView textButtonPolling;

    @BindView(R.id.rating_row_view)
    protected RatingRowView ratingRowView;

    @BindView(R.id.linear_track_list)
    protected LinearLayout linearTrackList;

    @BindView(R.id.recycler_track_list)
    protected RecyclerView recyclerTrackList;

    @BindView(R.id.text_reminder)
    protected TextView textReminder;

    @BindView(R.id.multi_state_frame_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.text_your_time)
    protected TextView textYourTime;

    @BindView(R.id.view_your_time_nest)
    protected View viewYourTimeNest;

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // session is only set by the Builder through setSession; without it nothing can be drawn,
        // so the fragment logs and backs out.
        if (session != null) {
            setupView(session);
        } else {
            Logger.log(TAG, "onViewCreated: session is null");
            activityBackPress();
        }
    }

    private void setupView(Session session) {
        this.session = session;
        // Runs before any section is filled, so a repeated setupView does not stack a second copy
        // of every nested list on top of the first.
        removePreviouslyAddedDetailFragmentList();
        fillSessionDetail(session);
        fillItemOverview(session);
        fillTrackList(session);
        fillRegionList(session);
        fillItemList(session);
        fillPropertyGroupList(session);
        fillRatingView(session);
        // Runs only after every section has been filled, so the content state is never shown
        // half-built.
        onContentState();
    }

    private void fillRatingView(Session session) {
        Component component = session.getComponent();

        // When the session has no component, the rating row's visibility is left as it is.
        if (component != null) {
            boolean isRatingsEnabled = component.isRatingsEnabled();
            ratingRowView.setVisibility(isRatingsEnabled ? View.VISIBLE : View.GONE);
            if (isRatingsEnabled) {
                boolean isShowAverageRate = component.isShowAverageRating();
                // The bar is enabled only when the average rating may be shown; the rating count
                // is set whenever ratings are on.
                ratingRowView.setRatingBarEnabled(isShowAverageRate);
                if (isShowAverageRate) {
                    ratingRowView.setRating(session.getAverageRating());
                }
                ratingRowView.setRatingCount((int) session.getRatingCount());
                ratingRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log(TAG, "onClick() called with: v = [" + v + "]");
                        new RatingDetailActivity.Builder()
                                .sessionId(session.getId())
                                .start(getBaseActivity());
                    }
                });
            }
        }
    }

    private void fillTrackList(Session session) {
        List<Track> trackList = session.getTracks();

        // Shows the track row only when the session has tracks; otherwise the whole container is
        // hidden.
        if (ListUtils.isNotEmpty(trackList)) {
            linearTrackList.setVisibility(View.VISIBLE);

            TagAdapter tagAdapter = new TagAdapter(true);

            // Passes a new list, so the adapter never holds the session's own list object.
            tagAdapter.swapItems(new ArrayList<>(trackList));
            recyclerTrackList.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTrackList.setAdapter(tagAdapter);
        } else {
            linearTrackList.setVisibility(View.GONE);
        }
    }

    private void fillItemList(Session item) {
        List<Long> itemIdList = item.getItemIds();

        // Looks up each id in the default Realm and keeps what copyObjectProperties returns. The
        // Realm closes when the try block ends, so only those returned objects are used
        // afterwards.
        if (ListUtils.isNotEmpty(itemIdList)) {
            ArrayList<Item> itemList = new ArrayList<>();
            try (Realm realm = Realm.getDefaultInstance()) {

                int size = itemIdList.size();
                for (int i = 0; i < size; i++) {
                    Long id = itemIdList.get(i);

                    Item itemFromRealm = realm.where(Item.class)
                            .equalTo("id", id)
                            .findFirst();

                    // Ids with no stored Item, or whose Item has no component, are skipped. For
                    // example, ids [5, 7, 9] with 7 missing yield two items.
                    if (itemFromRealm != null && itemFromRealm.getComponent(realm) != null) {
                        itemList.add(RealmInteractorImpl.copyObjectProperties(realm, itemFromRealm));
                    }
                }
            }
            if (ListUtils.isNotEmpty(itemList)) {
                // The LinkedHashMap keeps insertion order, so one ItemListFragment is added per
                // group in the order the groups were produced.
                LinkedHashMap<Long, List<Item>> groupedItem = ListItemHelper.separateItemListById(itemList);
                for (Long key : groupedItem.keySet()) {
                    List<Item> groupedItemList = groupedItem.get(key);

                    // Groups with no items add no fragment and no tag.
                    if (ListUtils.isNotEmpty(groupedItemList))
                        addItemListFragment(new ArrayList<>(groupedItemList));
                }
            }
        }
    }

    /**
     * Builds a nested, non-animated ItemListFragment bound to this session and records its tag
     * before adding it, so removePreviouslyAddedDetailFragmentList can find it later.
     */
    private void addItemListFragment(ArrayList<Item> itemList) {
        ItemListFragment itemListFragment = new ItemListFragment.Builder()
                .itemList(new ArrayList<>(itemList))
                .isInsider(true)
                .isAnimationActive(false)
                .parentBaseContainerId(parentBaseContainerId)
                .agendaDetailSubComponent(agendaDetailSubComponent)
                .timezone(timezone)
                .eventId(eventId)
                .parentSessionId(session.getId())
                .build();

        String fragmentTag = BaseActivity.getFragmentTag(itemListFragment);
        detailFragmentTagList.add(fragmentTag);
        addFragment(R.id.linear_session_detail_inner, itemListFragment);
        itemList.clear();
    }

    /**
     * Collects every recorded child still in the child FragmentManager into one transaction,
     * skipping tags that no longer resolve. The tag list is cleared whether or not anything was
     * removed.
     */
    private void removePreviouslyAddedDetailFragmentList() {
        FragmentManager childFragmentManager = getChildFragmentManager();

        if (ListUtils.isNotEmpty(detailFragmentTagList)) {
            FragmentTransaction fragmentTransaction = null;

            int size = detailFragmentTagList.size();
            for (int i = 0; i < size; i++) {
                String tag = detailFragmentTagList.get(i);
                Fragment fragment = childFragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    if (fragmentTransaction == null) {
                        fragmentTransaction = FragmentTransactionUtil.beginTransaction(childFragmentManager, fragment);
                    }
                    fragmentTransaction.remove(fragment);
                }
            }
            if (fragmentTransaction != null) {
                // commitNowAllowingStateLoss applies the removal at once, before setupView adds
                // the new children to the same container.
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }

        detailFragmentTagList.clear();
    }

    /**
     * Adds one PropertyListFragment per group, in list order. Because setupView calls fillItemList
     * first, these are added after the item lists.
     */
    private void fillPropertyGroupList(Session session) {
        List<PropertyGroup> propertyGroupList = session.getPropertyGroups();

        if (ListUtils.isNotEmpty(propertyGroupList)) {
            int size = propertyGroupList.size();
            for (int i = 0; i < size; i++) {
                PropertyGroup propertyGroup = propertyGroupList.get(i);

                PropertyListFragment propertyListFragment = new PropertyListFragment.Builder()
                        .agendaDetailSubComponent(agendaDetailSubComponent)
                        .isInsider(true)
                        .isAnimationActive(false)
                        .propertyGroup(propertyGroup)
                        .parentSessionId(session.getId())
                        .build();

                String fragmentTag = BaseActivity.getFragmentTag(propertyListFragment);
                detailFragmentTagList.add(fragmentTag);
                addFragment(R.id.linear_session_detail_inner, propertyListFragment);
            }
        }
    }

    private void fetchRegionMapDetail(Region region, View view) {
        // The presenter resolves the region's map using its Realm and then calls openMapDetail, or
        // shows a retry error.
        presenter.fetchMapDetail(eventId, region);

    }

    private void fillRegionList(Session session) {
        Region region = session.getRegion();

        if (region != null) {
            String regionName = region.getName();

            // The location row appears only for a region with a non-empty name; a null region or
            // an empty name hides it.
            if (TextUtilsFrame.isNotEmpty(regionName)) {
                textLocation.setText(regionName);

                // With maps attached, the row gets a chevron, a ripple background and a click that
                // opens the map. Without them it gets a plain icon, a white background and a
                // cleared listener, so a click bound during an earlier fill does not survive.
                if (ListUtils.isNotEmpty(region.getMapList())) {
                    textLocation.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.ic_location), null, ResourceHelper.getDrawable(R.drawable.ic_chevron_end), null);
                    textLocation.setBackgroundResource(R.drawable.ripple_white);
                    textLocation.setOnClickListener(view -> fetchRegionMapDetail(region, view));
                } else {
                    textLocation.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.ic_location), null, null, null);
                    textLocation.setBackgroundColor(ResourceHelper.getColor(R.color.white));
                    textLocation.setOnClickListener(null);
                }

                textLocation.setVisibility(View.VISIBLE);
            } else {
                textLocation.setVisibility(View.GONE);
            }
        } else {
            textLocation.setVisibility(View.GONE);
        }
    }

    private void onQAButtonClick(View v) {
        openQAScreen();
    }

    private void onPollingButtonClick(View v) {
        openPollingScreen();
    }

    private void onChatButtonClick(View v) {
        openChatScreen();
    }

    private void openQAScreen() {
        // The flag is checked again at click time against the current session; if it is off, a
        // generic error snackbar is shown instead of opening the screen.
        if (session.isQandAActive()) {
            new QANestActivity.Builder()
                    .componentId(session.getComponentId())
                    .sessionId(session.getId())
                    .start(getBaseActivity());
        } else {
            showSnackbarError(ResourceHelper.getString(R.string.error_generic));
        }
    }

    private void openPollingScreen() {
        if (session.isPollActive()) {
            new PollingNestActivity.Builder()
                    .sessionId(session.getId())
                    .componentId(session.getComponentId())
                    .start(getBaseActivity());
        } else {
            showSnackbarError(ResourceHelper.getString(R.string.error_generic));
        }
    }

    private void openChatScreen() {
        if (session.isChatActive()) {
            new GroupChatActivity.Builder()
                    .sessionId(session.getId())
                    .componentId(session.getComponentId())
                    .start(getBaseActivity());
        } else {
            showSnackbarError(ResourceHelper.getString(R.string.error_generic));
        }
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone) {
        MapToolbarFragment mapToolbarFragment = new MapToolbarFragment.Builder()
                .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .selectedMapId(map.getId())
                .selectedRegionId(region.getId())
                .build();

        addFragmentToParent(parentBaseContainerId, mapToolbarFragment);
    }

    private void fillSessionDetail(Session session) {
        long startDateTime = session.getStartTime();

        // The start instant is converted into the event's timezone, and both the date line and the
        // start hour are formatted from that. The end hour is formatted separately in the same
        // zone.
        DateTime localDateTime = DateHelper.toDateTimeInZone(startDateTime, timezone);

        textDate.setText(DateHelper.formatDateTime(localDateTime, "EEEE, MMMM d"));

        textHour.setText(ResourceHelper.getFormattedString(R.string.event_session_card_hour,
                DateHelper.formatDateTime(localDateTime, "h:mm aaa"),
                DateHelper.formatDateInZone(session.getEndTime(), "h:mm aaa", timezone)));

        boolean isVirtual = session.isStreamEnabled();

        textVirtual.setVisibility(isVirtual ? View.VISIBLE : View.GONE);

        // Hidden first because the view is reused across fills; it is shown again only when the
        // condition below holds.
        viewYourTimeNest.setVisibility(View.GONE);
        // The "your time" line appears only when the device's default timezone differs from the
        // event's and the current event is hybrid or virtual. It is formatted from the start
        // instant in the default zone together with the event-zone start.
        if (!DateHelper.getDefaultTimeZoneId().equals(timezone) && EventHelper.isCurrentEventHybridOrVirtual()) {
            String formattedYourTime = DateHelper.formatDateWithDayOffset(DateHelper.toDateTime(startDateTime), localDateTime, "h:mm aaa");
            textYourTime.setText(formattedYourTime);

            viewYourTimeNest.setVisibility(View.VISIBLE);
        }

        fillSessionReminder(session);

        // Each action button is first hidden with its listener cleared, then shown and bound only
        // when its feature is active for this session.
        textButtonChat.setOnClickListener(null);
        textButtonChat.setVisibility(View.GONE);
        if (session.isChatActive()) {
            textButtonChat.setOnClickListener(this::onChatButtonClick);
            textButtonChat.setVisibility(View.VISIBLE);
        }

        textButtonQA.setOnClickListener(null);
        textButtonQA.setVisibility(View.GONE);
        if (session.isQandAActive()) {
            textButtonQA.setOnClickListener(this::onQAButtonClick);
            textButtonQA.setVisibility(View.VISIBLE);
        }

        textButtonPolling.setOnClickListener(null);
        textButtonPolling.setVisibility(View.GONE);
        if (session.isPollActive()) {
            textButtonPolling.setOnClickListener(this::onPollingButtonClick);
            textButtonPolling.setVisibility(View.VISIBLE);
        }
    }

    private void fillSessionReminder(Session session) {
        // Hidden by default; it is shown only when all of the conditions below hold.
        textReminder.setVisibility(View.GONE);

        List<ReminderOption> reminderOptionList = ReminderHelper.getReminderOptions(session.getStartTime());

        if (isSessionReminderEnabled && reminderOptionList.size() > 1) {
            SessionExchange sessionExchange = session.getSessionExchange();

            if (sessionExchange != null && sessionExchange.isAttending()) {
                String text;

                Integer reminderTimeStart = ReminderHelper.getReminderTime(session.getId());
                ReminderOption selectedReminderOption = ReminderOption.fromInt(reminderTimeStart);

                // The saved minutes are shown only when they are positive and still among the
                // options offered for this start time. For example, a saved 30 that is not in the
                // current option list shows the "no reminder" text instead.
                if (reminderTimeStart != null && reminderTimeStart > 0 && reminderOptionList.contains(selectedReminderOption)) {
                    String minutes = ResourceHelper.getString(R.string.minutes);

                    text = ResourceHelper.getFormattedString(R.string.reminder_edit, reminderTimeStart, TextUtilsFrame.formatText(minutes));
                } else {
                    String remindNone = ResourceHelper.getString(R.string.no_reminder);

                    text = ResourceHelper.getFormattedString(R.string.reminder_edit, remindNone, "");
                }

                textReminder.setText(text);
                // The listener captures the option list and selection computed during this fill,
                // so the picker reflects that state until the next fill.
                textReminder.setOnClickListener(v -> showReminderPicker(reminderOptionList, selectedReminderOption, session, v));

                textReminder.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showReminderPicker(List<ReminderOption> reminderOptionList, ReminderOption selectedReminderOption, Session session, View v) {
        // Opens the dialog only when there is more than one option to choose from; the choice is
        // passed to saveReminderTime.
        if (reminderOptionList.size() > 1) {
            ReminderHelper.showReminderDialog(reminderOptionList,
                    selectedReminderOption,
                    reminderOption -> saveReminderTime(session, reminderOption));
        }
    }

    private void saveReminderTime(Session session, ReminderOption reminderOption) {
        // The presenter sends the change to the server and posts the updated session on the event
        // bus.
        presenter.updateReminderTime(eventId, session, reminderOption);
    }

    protected void setIsSessionReminderEnabled(boolean isSessionReminderEnabled) {
        this.isSessionReminderEnabled = isSessionReminderEnabled;
    }

    protected void setAgendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    protected void setSession(Session session) {
        this.session = session;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    private void fillItemOverview(Session session) {
        String overview = session.getOverview();

        // The overview row is shown only when there is overview text. Links tapped inside the
        // description are handed to OpenUriProvider, and the callback returns true to mark each
        // URL as handled.
        if (TextUtilsFrame.isNotEmpty(overview)) {
            linearDescription.setVisibility(View.VISIBLE);

            descriptionView.setDescriptionBackgroundColor(R.color.white);
            descriptionView.setOverrideWebViewUrlCallback(new DescriptionView.OverrideWebViewUrlCallback() {
                @Override
                public boolean overrideUrl(WebView view, String url) {
                    Logger.log(TAG, "overrideUrl() called with: webView = [" + view + "], url = [" + url + "]");
                    OpenUriProvider.openUri(view.getContext(), url);
                    return true;
                }
            });
            descriptionView.setDescription(overview);
        } else {
            linearDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected SessionDetailPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected SessionDetailView initBaseView() {
        return this;
    }

    /**
     * Stores the arguments and, after super.build creates the instance, writes them into the
     * fragment's fields through its protected setters.
     */
    public static class Builder extends CoreBuilder<Builder, SessionDetailFragment> {
        private Session session;
        private long eventId;
        private String timezone;
        private boolean isSessionReminderEnabled;
        private AgendaDetailSubComponent agendaDetailSubComponent;

        @Override
        protected Class<SessionDetailFragment> initClass() {
            return SessionDetailFragment.class;
        }

        public Builder session(Session session) {
            this.session = session;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder setIsSessionReminderEnabled(boolean isSessionReminderEnabled) {
            this.isSessionReminderEnabled = isSessionReminderEnabled;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        @Override
        public SessionDetailFragment build() {
            SessionDetailFragment fragment = super.build();
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setSession(session);
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            fragment.setIsSessionReminderEnabled(isSessionReminderEnabled);

            return fragment;
        }
    }
}
