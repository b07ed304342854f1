/*
 * Shows the detail screen for one item. It fills the header, the overview HTML, the toolbar
 * bookmark and note actions, the sponsor buttons and the rating row, then stacks nested child
 * fragments in an inner container: locations, sessions grouped by key, inner items grouped by key,
 * and property groups. The Builder hands in the item, its id, an optional list subcomponent, the
 * timezone and the event id. onViewCreated renders a known item at once or asks the presenter to
 * fetch it by id, and updateItem renders whatever comes back. Each render first removes the child
 * fragments recorded in a tag list. That list's size is also reported as the back-press back stack
 * limit.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;
import com.zalviren.carbon.view.rating.RatingDetailActivity;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.FragmentTransactionUtil;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * View half of a presenter pair. Dagger injection goes through lazily built subcomponents, and the
 * item-detail subcomponent is also handed to every child fragment.
 */
public class CustomDetailToolbarFragment
        extends BaseToolbarFragment<CustomDetailView, CustomDetailPresenter> implements
        CustomDetailView {

    /**
     * Contact-email button. It shows only when the item has a contact email, and it is left alone
     * once a request has been sent.
     */
    @BindView(R.id.button_interested)
    protected Button buttonInterested;
    /**
     * Meeting-link button. It shows only when the item's meeting link is not empty.
     */
    @BindView(R.id.button_schedule)
    protected Button buttonSchedule;
    /**
     * Filled by initDagger and returned by initPresenter, so it is null until injection has run.
     */
    @Inject
    @SuppressWarnings("WeakerAccess")
    protected CustomDetailPresenter presenter;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonTelemetryListener telemetry;
    @BindView(R.id.descriptionView)
    protected DescriptionView descriptionView;
    @BindView(R.id.image_item)
    @SuppressWarnings("WeakerAccess")
    protected ImageView imageItem;
    @BindView(R.id.linear_item_description)
    protected LinearLayout linearItemDescription;
    @BindView(R.id.multi_state_layout)
    @SuppressWarnings("WeakerAccess")
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.rating_row_view)
    protected RatingRowView ratingRowView;
    @BindView(R.id.text_info)
    protected TextView textInfo;
    @BindView(R.id.text_name)
    protected TextView textName;
    @BindView(R.id.text_track)
    protected TextView textTrack;
    /**
     * Set by the Builder, setupView and updateItem. It is not among the saved variables, so it is
     * null after the fragment is recreated. onMenuItemClick and setScreenName check it for null.
     */
    private Item item;
    /**
     * Taken from the Builder's item. It is used to refetch the item when item is null and passed
     * to children as their parent item id. It is saved and restored through willSaveVariables.
     */
    private long itemId;
    /**
     * Tags of the child fragments added by the current render, in the order they were added. They
     * let the next render remove them, and the count is the back stack limit.
     */
    private List<String> detailFragmentTagList = new ArrayList<>();
    /**
     * Either supplied by the Builder or built on first use from EventLandingFragment's
     * subcomponent.
     */
    private CustomListSubComponent customListSubComponent;
    private String timezone;
    /**
     * Built on first use in initDagger and passed to every child fragment, so the children share
     * this screen's graph.
     */
    private CustomItemDetailSubComponent customItemDetailSubComponent;
    private long eventId;
    /**
     * Once true, setupSponsorActions no longer resets the interested button, so its "request sent"
     * look survives later renders. It is saved across state restore.
     */
    private boolean isEmailActionSent;

    /**
     * Adds one ItemListFragment for one group. The builder receives its own copy of the list, so
     * clearing the argument at the end does not empty the fragment's list.
     */
    private void addItemListFragment(ArrayList<Item> itemList) {
        ItemListFragment itemListFragment = new ItemListFragment.Builder()
                .itemList(new ArrayList<>(itemList))
                .parentBaseContainerId(R.id.frame_custom_detail_outer)
                .isInsider(true)
                .isAnimationActive(false)
                .customItemDetailSubComponent(customItemDetailSubComponent)
                .eventId(eventId)
                .parentItemId(itemId)
                .timezone(timezone)
                .build();

        // The tag is recorded so that removePreviouslyAddedDetailFragmentList can find this child
        // on the next render.
        detailFragmentTagList.add(BaseActivity.getFragmentTag(itemListFragment));
        addFragment(R.id.linear_custom_detail_inner, itemListFragment);
        itemList.clear();
    }

    /**
     * Adds one SessionListFragment per group. The title is the name of the component looked up by
     * the group key, or an empty string when the lookup returns null.
     */
    private void addSessionListFragment(long componentId, ArrayList<Session> itemList) {
        Component component = ComponentHelper.getComponent(componentId);

        SessionListFragment.Builder builder = new SessionListFragment.Builder()
                .title(component != null ? component.getName() : "")
                .customItemDetailSubComponent(customItemDetailSubComponent)
                .isInsider(true)
                .isAnimationActive(false)
                .sessionList(itemList)
                .timezone(timezone)
                .eventId(eventId)
                .parentItemId(itemId)
                .parentBaseContainerId(R.id.frame_custom_detail_outer);

        // The reminder flag comes from the first session's component. With an empty list or a null
        // component, the builder's own default is used.
        if (!itemList.isEmpty()) {
            Component innerComponent = itemList.get(0).getComponent();
            if (innerComponent != null) {
                builder.isSessionReminderEnabled(innerComponent.isSessionReminderEnabled());
            }
        }

        SessionListFragment sessionListFragment = builder.build();

        detailFragmentTagList.add(BaseActivity.getFragmentTag(sessionListFragment));
        addFragment(R.id.linear_custom_detail_inner, sessionListFragment);
    }

    /**
     * Loads the picture with a small event placeholder, sets the name, and hides the info text
     * when it is empty.
     */
    private void fillItemDetail(final Item item) {
        GlideProvider.loadImage(getBaseActivity(), item.getPictureUrl(), imageItem,
                RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small),
                GlideProvider.getDefaultOptions());
        textName.setText(item.getName());
        TextUtilsFrame.setTextOrHide(item.getInfo(), textInfo);
        // Track text is hidden first so that a track from an earlier render does not stay when the
        // new item has no tracks or a null first track. Only the first track's name is shown.
        TextUtilsFrame.setTextOrHide("", textTrack);
        List<Track> trackList = item.getTracks();
        if (ListUtils.isNotEmpty(trackList)) {
            Track track = trackList.get(0);
            if (track != null) {
                TextUtilsFrame.setTextOrHide(track.getName(), textTrack);
            }
        }
        /**
         * This function will update the favorite menu icon
         */
        updateFavIcon(item);
        /**
         * This function will update the note menu icon
         */
        updateNoteIcon(item);
        // Called on every render, so the button states follow the latest item.
        setupSponsorActions(item);
    }

    /**
     * Inner items are split into groups by ListItemHelper. Each non-empty group gets its own
     * ItemListFragment. A LinkedHashMap iterates in insertion order, so the fragments are added in
     * the order the helper built the groups.
     */
    private void fillItemList(Item item) {
        List<Item> itemInnerList = item.getItems();
        if (ListUtils.isNotEmpty(itemInnerList)) {
            LinkedHashMap<Long, List<Item>> itemLinkedHashMap = ListItemHelper
                    .separateItemListById(itemInnerList);

            for (Long componentId : itemLinkedHashMap.keySet()) {
                List<Item> list = itemLinkedHashMap.get(componentId);
                if (ListUtils.isNotEmpty(list)) {
                    addItemListFragment(new ArrayList<>(list));
                }
            }
        }
    }

    /**
     * Shows the description block only for a non-empty overview. Links clicked inside it go
     * through openUriProvider as a custom tab, and the callback returns true to report the URL as
     * handled.
     */
    private void fillItemOverview(Item item) {
        String overview = item.getOverview();
        if (TextUtilsFrame.isNotEmpty(overview)) {
            linearItemDescription.setVisibility(View.VISIBLE);
            descriptionView.setDescriptionBackgroundColor(R.color.white);
            descriptionView.setOverrideWebViewUrlCallback(new DescriptionView.OverrideWebViewUrlCallback() {
                @Override
                public boolean overrideUrl(WebView webView, String url) {
                    Logger.log(TAG, "overrideUrl() called with: webView = [" + webView + "], url = [" +
                            url + "]");
                    openUriProvider.openUrlWithCustomTab(url);
                    return true;
                }
            });
            descriptionView.setDescription(overview);
        } else {
            linearItemDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one PropertyListFragment per property group, in list order. Each records its tag like
     * the other children.
     */
    private void fillPropertyGroupList(Item item) {
        List<PropertyGroup> propertyGroupList = item.getPropertyGroups();

        if (ListUtils.isNotEmpty(propertyGroupList)) {
            int propertyGroupSize = propertyGroupList.size();
            for (int i = 0; i < propertyGroupSize; i++) {
                PropertyGroup propertyGroup = propertyGroupList.get(i);

                PropertyListFragment propertyListFragment = new PropertyListFragment.Builder()
                        .isInsider(true)
                        .isAnimationActive(false)
                        .customItemDetailSubComponent(customItemDetailSubComponent)
                        .propertyGroup(propertyGroup)
                        .parentItemId(itemId)
                        .build();

                detailFragmentTagList.add(BaseActivity.getFragmentTag(propertyListFragment));
                addFragment(R.id.linear_custom_detail_inner, propertyListFragment);
            }
        }
    }

    /**
     * With no component the method returns early and leaves the rating row's visibility unchanged.
     * With ratings disabled the row is hidden. Otherwise the average rating is shown only when the
     * component allows it, and the count is always set.
     */
    private void fillRatingView(final Item item) {
        Component component = item.getComponent();
        if (component == null) {
            return;
        }
        boolean isRatingsEnabled = component.isRatingsEnabled();
        ratingRowView.setVisibility(isRatingsEnabled ? View.VISIBLE : View.GONE);
        if (!isRatingsEnabled) {
            return;
        }
        boolean isShowAverageRating = component.isShowAverageRating();
        ratingRowView.setRatingBarEnabled(isShowAverageRating);
        if (isShowAverageRating) {
            ratingRowView.setRating(item.getAverageRating());
        }
        ratingRowView.setRatingCount((int) item.getRatingCount());
        ratingRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "onClick() called with: v = [" + v + "]");
                // Tapping the row opens the rating detail screen for this item's id.
                new RatingDetailActivity.Builder()
                        .itemId(item.getId())
                        .start(getBaseActivity());
            }
        });
    }

    /**
     * Adds a single LocationListFragment for the whole region list. The raw list is copied into a
     * new ArrayList before it is handed over.
     */
    private void fillRegionList(Item item) {
        List regionList = item.getRegions();

        if (ListUtils.isNotEmpty(regionList)) {
            LocationListFragment locationListFragment = new LocationListFragment.Builder()
                    .parentBaseContainerId(R.id.frame_custom_detail_outer)
                    .isInsider(true)
                    .isAnimationActive(false)
                    .customItemDetailSubComponent(customItemDetailSubComponent)
                    .regionList(new ArrayList<>(regionList))
                    .eventId(eventId)
                    .build();

            detailFragmentTagList.add(BaseActivity.getFragmentTag(locationListFragment));
            addFragment(R.id.linear_custom_detail_inner, locationListFragment);
        }
    }

    /**
     * Sessions are split into groups by SessionHelper. Each non-empty group's key is passed on so
     * that addSessionListFragment can look up the component name for the title.
     */
    private void fillSessionList(Item item) {
        List<Session> sessionList = item.getSessions();
        if (ListUtils.isNotEmpty(sessionList)) {
            LinkedHashMap<Long, List<Session>> sessionLinkedHashMap = SessionHelper
                    .separateSessionListById(sessionList);

            for (Long componentId : sessionLinkedHashMap.keySet()) {
                List<Session> list = sessionLinkedHashMap.get(componentId);
                if (ListUtils.isNotEmpty(list)) {
                    addSessionListFragment(componentId, new ArrayList<>(list));
                }
            }
        }
    }

    /**
     * Built once and reused. The first call also forces the list subcomponent into existence.
     */
    private CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        if (customItemDetailSubComponent == null) {
            customItemDetailSubComponent = getCustomListSubComponent()
                    .createCustomItemDetailSubComponent(new CustomItemDetailModule());
        }
        return customItemDetailSubComponent;
    }

    /**
     * A subcomponent handed in by the Builder wins. Otherwise one is derived from
     * EventLandingFragment's static subcomponent.
     */
    private CustomListSubComponent getCustomListSubComponent() {
        if (customListSubComponent == null) {
            customListSubComponent = EventLandingFragment
                    .getEventLandingSubComponent()
                    .createCustomListSubComponent(new CustomListModule());
        }
        return customListSubComponent;
    }

    /**
     * Removes each recorded child that the child FragmentManager still holds. Tags it cannot find
     * are skipped, and the tag list is cleared either way.
     */
    private void removePreviouslyAddedDetailFragmentList() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (ListUtils.isNotEmpty(detailFragmentTagList)) {
            int size = detailFragmentTagList.size();
            FragmentTransaction fragmentTransaction = null;
            for (int i = 0; i < size; i++) {

                Fragment fragment = fragmentManager.findFragmentByTag(detailFragmentTagList.get
                        (i));
                if (fragment != null) {
                    if (fragmentTransaction == null) {
                        fragmentTransaction = FragmentTransactionUtil
                                .beginTransaction(fragmentManager, fragment);
                    }
                    // Each removal is committed synchronously, so it finishes before the new
                    // children are added. Losing state is allowed, so a commit after
                    // onSaveInstanceState does not throw. A committed transaction cannot be
                    // reused, so the variable is reset and the next found fragment begins a new
                    // one.
                    fragmentTransaction.remove(fragment).commitNowAllowingStateLoss();
                    fragmentTransaction = null;
                }
            }
        }
        detailFragmentTagList.clear();
    }

    /**
     * Reports the item view to telemetry on resume and on returning to this screen. Nothing is
     * sent while the item is still being fetched.
     */
    private void setScreenName() {
        if (item != null) {
            telemetry.trackItemView(item);
        }
    }

    /**
     * Configures the two sponsor buttons. The email button is skipped entirely after a successful
     * request.
     */
    private void setupSponsorActions(final Item item) {
        if (!isEmailActionSent) {
            boolean isEmailAvailable = item.isContactEmailExist();
            buttonInterested.setVisibility(isEmailAvailable ? View.VISIBLE : View.GONE);
            if (isEmailAvailable) {
                buttonInterested.setText(item.getContactEmailButtonTitle());
                buttonInterested.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
            // Asks the presenter to send the contact request. setEmailActionSuccess is the view
            // callback that switches the button to its sent state.
            presenter.itemContact(eventId, item.getComponentId(), item.getId());
                    }
                });
            }
        }

        // The schedule button does not depend on the email state. It is refreshed on every render
        // from the meeting link.
        String sponsorMeetingLink = item.getMeetingLink();
        boolean isMeetingLinkAvailable = TextUtilsFrame.isNotEmpty(sponsorMeetingLink);
        buttonSchedule.setVisibility(isMeetingLinkAvailable ? View.VISIBLE : View.GONE);
        if (isMeetingLinkAvailable) {
            buttonSchedule.setText(item.getMeetingLinkButtonTitle());
            buttonSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported to telemetry before the link opens.
                    telemetry.trackItemScheduleMeetingClick(item);
                    OpenUrlItemHelper
                            .openUrlItem(getBaseActivity(), openUriProvider, item,
                                    sponsorMeetingLink);
                }
            });
        }
    }

    /**
     * Header fields are filled first. The previous children are then removed before new ones are
     * added, so a re-render replaces them instead of stacking duplicates. Children are added in
     * this order: regions, sessions, inner items, property groups. A null item leaves the screen
     * through onNavigationClick.
     */
    private void setupView(Item item) {
        if (item != null) {
            this.item = item;
            fillItemDetail(item);
            fillItemOverview(item);
            removePreviouslyAddedDetailFragmentList();
            fillRegionList(item);
            fillSessionList(item);
            fillItemList(item);
            fillPropertyGroupList(item);
            fillRatingView(item);
            onContentState();
        } else {
            onNavigationClick();
        }
    }

    /**
     * Returns early when the toolbar menu lacks the star item. Otherwise the star is shown as
     * filled when the item exchange marks a bookmark, and outlined when there is no exchange or no
     * bookmark.
     */
    private void updateFavIcon(Item item) {
        Menu menuPost = toolbar.getMenu();
        if (menuPost != null) {
            MenuItem menuItem = menuPost.findItem(R.id.action_star);
            if (menuItem == null) {
                return;
            }

            Component component = item.getComponent();

            // components of type 14 have no bookmark action
            if (component != null &&
                    component.getTypeId() == 14) {
                menuItem.setVisible(false);
                return;
            }

            menuItem.setVisible(true);
            ItemExchange itemExchange = item.getItemExchange();
            if (itemExchange != null && itemExchange.isBookmark()) {
                menuItem.setIcon(R.drawable.ic_star_filled);
            } else {
                menuItem.setIcon(R.drawable.ic_star);
            }
        }
    }

    /**
     * The note icon is filled only when an exchange exists and its note is not blank. For example,
     * a note of "  " keeps the outlined icon.
     */
    private void updateNoteIcon(Item item) {
        Menu menuPost = toolbar.getMenu();
        if (menuPost != null) {
            MenuItem menuItem = menuPost.findItem(R.id.action_note);
            if (menuItem == null) {
                return;
            }
            ItemExchange itemExchange = item.getItemExchange();
            if (itemExchange != null && TextUtilsFrame.isNotBlank(itemExchange.getNote())) {
                menuItem.setIcon(R.drawable.ic_note_filled);
            } else {
                menuItem.setIcon(R.drawable.ic_note);
            }
        }
    }

    @Override
    public Item getItem() {
        return item;
    }

    /**
     * Equals the number of child detail fragments added by the last render. For example, one
     * region list, two session groups and one property group give 4.
     */
    @Override
    public int initBackStackCountLimitOnBackPress() {
        return detailFragmentTagList.size();
    }

    /**
     * The base setup runs first. Then the presenter, openUriProvider and telemetry are injected
     * through the lazily built item-detail subcomponent.
     */
    @Override
    protected void initDagger() {
        super.initDagger();
        getCustomItemDetailSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_custom_item_detail;
    }

    /**
     * The star and note items report the click as handled. Any other menu item goes to the base
     * class.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isHandled = true;
        // Until this.item is set, menu clicks are left to the default handling.
        if (this.item == null) {
            return super.onMenuItemClick(item);
        }
        ItemExchange itemExchange = this.item.getItemExchange();
        switch (item.getItemId()) {
            case R.id.action_star:
                Logger.log(TAG, "onMenuItemClick: action_star has been clicked");
                /**
                 * this will update the favorite status of this item.
                 */
                boolean isBookmark = itemExchange != null ? !itemExchange.isBookmark() : true;
                presenter.updateBookmarkStatus(eventId, this.item.getComponentId(), this.item
                        .getId(), isBookmark);
                break;
            case R.id.action_note:
                Logger.log(TAG, "onMenuItemClick: action_note has been clicked");

                // A one-element array lets the anonymous listeners change the note text, which a
                // captured local could not do.
                final String[] note = new String[1];
                note[0] = itemExchange != null ? itemExchange.getNote() : null;
                AlertDialogBuilder builder = new AlertDialogBuilder();
                builder.title(ResourceHelper.getFormattedString(R.string.item_notes_title, this.item.getName()));
                builder.positiveButtonText(R.string.save);
                builder.editTextEnabled(true);
                builder.editTextContent(note[0]);
                builder.editTextHint(ResourceHelper.getString(R.string.notes));
                builder.editTextSingleLine(false);
                builder.onEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                    @Override
                    public void OnEditTextInputChange(String input) {
                        // Keeps note[0] in step with typing, so Export shares the text currently
                        // in the field even before Save.
                        note[0] = input;
                    }

                    @Override
                    public void OnEditTextInputPost(String input) {
                        Logger.log(TAG, "OnEditTextInputPost() called with: input = " +
                                "[" + input + "]");

                        // A blank input is saved as an empty string. For example, "   " is sent as
                        // "".
                        note[0] = TextUtilsFrame.isNotBlank(input) ? input : "";
                        presenter.updateNote(eventId,
                                CustomDetailToolbarFragment.this.item.getComponentId(),
                                CustomDetailToolbarFragment.this.item.getId(), note[0]);
                    }
                });
                builder.neutralButtonText(R.string.export);
                builder.neutralButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], " +
                                "which = [" + which + "]");
                        // Shares note[0]. That is the last typed text, or the stored note if
                        // nothing was typed.
                        ShareHelper.shareText(getBaseActivity(), note[0]);
                    }
                });
                builder.negativeButtonText(R.string.cancel);
                builder.negativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], " +
                                "which = [" + which + "]");
                    }
                });
                // The dialog is shown through the base fragment's dialogManager.
                dialogManager.showDialog(builder);
                break;
            default:
                isHandled = super.onMenuItemClick(item);
                break;
        }

        return isHandled;
    }

    /**
     * After the base handling, the activity's back press runs. setupView also uses this path to
     * leave when the item is null.
     */
    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName();
    }

    @Override
    public void onResumeOnReturn() {
        super.onResumeOnReturn();
        setScreenName();
    }

    /**
     * An item handed in through the Builder is rendered at once. After recreation item is not
     * restored, so it is fetched again using the restored itemId.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (item != null) {
            setupView(item);
        } else {
            presenter.fetchItem(itemId);
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void setCustomListSubComponent(CustomListSubComponent customListSubComponent) {
        this.customListSubComponent = customListSubComponent;
    }

    /**
     * The flag is set first, so a later render does not reset the button. The button then shows
     * "request sent" with a check icon on the left, gets horizontal padding equal to the activity
     * margin, and is disabled.
     */
    @Override
    public void setEmailActionSuccess() {
        isEmailActionSent = true;
        buttonInterested.setText(R.string.request_sent);
        buttonInterested.setCompoundDrawablesWithIntrinsicBounds(
                ResourceHelper.getDrawable(R.drawable.ic_check_ok), null, null, null);
        final int padding = ResourceHelper.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        buttonInterested.setPadding(padding, 0, padding, 0);
        buttonInterested.setEnabled(false);
    }

    @SuppressWarnings("WeakerAccess")
    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @SuppressWarnings("WeakerAccess")
    protected void setItem(Item item) {
        this.item = item;
    }

    @SuppressWarnings("WeakerAccess")
    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public void updateItem(Item item) {
        this.item = item;
        setupView(item);
    }

    /**
     * Returns the injected field, so it is null if called before initDagger.
     */
    @Override
    protected CustomDetailPresenter initPresenter() {
        return this.presenter;
    }

    @Override
    protected CustomDetailView initBaseView() {
        return this;
    }

    /**
     * The title stays empty because the item name is shown in textName instead.
     */
    @Override
    protected String initToolbarTitle() {
        return "";
    }

    /**
     * Each holder pairs a current value with a setter that receives the restored value. The casts
     * require each restored object to keep its stored type: boxed long, String or boolean. The
     * item and the subcomponents are not saved.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolderList = super.willSaveVariables();
        variableHolderList.add(new VariableHolder(itemId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                itemId = (long) object;
            }
        }));
        variableHolderList.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));
        variableHolderList.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));
        variableHolderList.add(new VariableHolder(isEmailActionSent, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                isEmailActionSent = (boolean) object;
            }
        }));
        return variableHolderList;
    }

    /**
     * Creates the fragment through the core builder, then copies its own fields in. An item must
     * be set before build, because build reads its id.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomDetailToolbarFragment> {
        private CustomListSubComponent customListSubComponent;
        private Item item;
        private String timezone;
        private long eventId;

        public Builder customListSubComponent(CustomListSubComponent customListSubComponent) {
            this.customListSubComponent = customListSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<CustomDetailToolbarFragment> initClass() {
            return CustomDetailToolbarFragment.class;
        }

        public Builder item(Item item) {
            this.item = item;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public CustomDetailToolbarFragment build() {
            CustomDetailToolbarFragment customDetailToolbarFragment = super.build();
            customDetailToolbarFragment.setItem(item);
            // Assigned directly because the nested class can reach the private field. This gives
            // onViewCreated the id it needs to refetch after recreation.
            customDetailToolbarFragment.itemId = this.item.getId();
            customDetailToolbarFragment.setCustomListSubComponent(customListSubComponent);
            customDetailToolbarFragment.setTimezone(timezone);
            customDetailToolbarFragment.setEventId(eventId);
            return customDetailToolbarFragment;
        }
    }
}
