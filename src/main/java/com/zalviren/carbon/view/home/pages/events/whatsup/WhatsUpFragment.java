/*
 * Shows an event's What's Up cards in a horizontal list that snaps one card per page, and routes
 * each tap by the card's numeric type. The Builder hands in the event id, timezone and event
 * landing subcomponent. Injection then supplies the presenter, URI opener and telemetry, and the
 * presenter loads cards for the event id as soon as the view exists. A tap opens a session detail,
 * an attendee dialog, an announcement link or page, a custom item detail, or the referral link,
 * and each new screen is added to the parent container. checkAction turns an attendee tap into a
 * profile edit, a ghost-user contact message, or a connection change, while event id and timezone
 * survive recreation through willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.WhatsUpAdapter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

public class WhatsUpFragment extends BaseListFragment<WhatsUpItem, RecyclerView, WhatsUpAdapter, WhatsUpView, WhatsUpPresenter>
        implements WhatsUpView {

    public static final int PAGE_CHANGE_DELAY = 5000;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected WhatsUpPresenter presenter;
    @Inject
    protected CarbonTelemetryListener telemetry;
    /**
     * Set by the Builder; when it is null, getEventLandingSubComponent falls back to
     * EventLandingFragment's shared instance.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Event timezone passed to the session and custom item detail screens opened from cards.
     */
    private String timezone;
    /**
     * Event whose cards are loaded and whose attendees are contacted; it stays 0 if the Builder
     * was never given one.
     */
    private long eventId;
    /**
     * Becomes true on the first scroll state change, and nothing here sets it back; it is exposed
     * through isScrolled().
     */
    private boolean isScrolled;

    /**
     * Keeps the Builder's event id and timezone when the system recreates the fragment.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // Each holder pairs the current value with a setter that writes the restored value back;
        // eventId is boxed because holders carry Objects, and the setter unboxes it with a cast.
        variableHolders.add(new VariableHolder(Long.valueOf(eventId), new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (Long) object;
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

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads cards as soon as the view exists, using the current eventId.
        presenter.executeWhatsUp(eventId);
    }

    /**
     * Public reload entry point. Unlike the onViewCreated call, it logs any Throwable and swallows
     * it, so a failed refresh never reaches the caller.
     */
    public void executeWhatsUp() {
        try {
            presenter.executeWhatsUp(eventId);
        } catch (Throwable e) {
            Logger.error(TAG, "executeWhatsUp: ", e);
        }
    }

    @Override
    public void openAnnouncementPage(long componentId, String timezone) {

        // Uses the timezone argument rather than this fragment's field, along with the held
        // subcomponent.
        addFragmentToParent(parentBaseContainerId,
                new AnnouncementsToolbarFragment.Builder()
                        .eventLandingSubComponent(eventLandingSubComponent)
                        .componentId(componentId)
                        .timezone(timezone)
                        .build()
        );
    }

    @Override
    public void goToSelectedPosition(int position) {
        // Scrolls only when the position is below the item count; position 4 with 4 items is
        // ignored.
        if (listadapter.getItemCount() > position) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean isScrolled() {
        return isScrolled;
    }

    @Override
    public void goToHome() {
        new HomeActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
    }

    @Override
    protected WhatsUpPresenter initPresenter() {
        return presenter;
    }

   @Override
   protected WhatsUpAdapter initRecyclerAdapter() {
       // Every click is reported to telemetry before dispatch. Each branch casts the item to the
       // class its type number stands for, so a type that disagrees with the item's class throws
       // ClassCastException.
       return new WhatsUpAdapter(new BaseRecyclerAdapter.ItemClickListener<WhatsUpItem>() {

           @Override
           public void onItemClicked(final WhatsUpItem whatsUpItem) {
               Logger.debug(TAG, "onItemClicked() called with: whatsUpItem = [" + whatsUpItem + "]");
               telemetry.trackWhatsUpClick(whatsUpItem);

               switch (whatsUpItem.getWhatsUpType()) {
                   case 1: // session

                       Session session = (Session) whatsUpItem;
                       // The session detail gets a fresh agenda subcomponent built from
                       // EventLandingFragment's shared subcomponent, plus this fragment's timezone
                       // and eventId.
                       addFragmentToParent(parentBaseContainerId,
                               new AgendaDetailToolbarFragment.Builder()
                                       .agendaSubComponent(createAgendaSubComponent())
                                       .session(session)
                                       .timezone(WhatsUpFragment.this.timezone)
                                       .eventId(eventId)
                                       .build());
                       break;

                   case 2: // attendee

                       Attendee attendee = (Attendee) whatsUpItem;
                       // The dialog's click callback ignores the user it receives and acts on the
                       // captured attendee through checkAction.
                       new UserDialogFragment.Builder()
                               .user(attendee.getUser())
                               .attendeeId(attendee.getId())
                               .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                                   @Override
                                   public void onItemClicked(User user) {
                                       Logger.debug(TAG, "onItemClicked() called with: user = [" + user + "]");

                                       checkAction(attendee);
                                   }
                               }).show();

                       break;

                   case 3: // announcement

                       Announcement announcement = (Announcement) whatsUpItem;

                       // A true result means the helper handled the announcement itself; any
                       // detail screen it builds arrives through one of the two callbacks and is
                       // added to the parent container.
                       boolean announcementStatus = OpenUrlItemHelper.openInternalLinkItem(getBaseActivity(), openUriProvider, announcement,
                               new OnAsyncSetter<CustomDetailToolbarFragment>() {
                                   @Override
                                   public void onObjectResult(CustomDetailToolbarFragment object) {

                                       addFragmentToParent(parentBaseContainerId, object);
                                   }
                               }, new OnAsyncSetter<AgendaDetailToolbarFragment>() {
                                   @Override
                                   public void onObjectResult(AgendaDetailToolbarFragment object) {

                                       addFragmentToParent(parentBaseContainerId, object);
                                   }
                               });

                       // When the helper did not handle it, the presenter opens the announcement
                       // page instead; only the handled case records an announcement click.
                       if (!announcementStatus) {
                           presenter.executeAnnouncementPage(announcement);
                       } else {
                           telemetry.trackAnnouncementClick(announcement);
                       }

                       break;

                   case 4: // custom list item

                       Item item = (Item) whatsUpItem;
                       // The helper calls back with the item to show as a custom detail; timezone
                       // there is the fragment's field, since no other timezone is in scope.
                       ListItemHelper.openItem(getBaseActivity(), openUriProvider, item, new OnAsyncSetter<Item>() {
                           @Override
                           public void onObjectResult(Item object) {

                               Item item = object;
                               addFragmentToParent(parentBaseContainerId,
                                       new CustomDetailToolbarFragment.Builder()
                                               .item(item)
                                               .customListSubComponent(createCustomListSubComponent())
                                               .timezone(timezone)
                                               .eventId(eventId)
                                               .build());
                           }
                       });
                       break;

                   case 5: // refer the app

                       telemetry.trackAppRefer();

                       // The referral click is tracked first, then the referral URL opens in a
                       // custom tab.
                       openUriProvider.openUrlWithCustomTab(EventHelper.getReferUrl());
                       break;

                   // Types outside 1 to 5, such as the welcome card, are logged and otherwise
                   // ignored.
                   default:
                       Logger.debug(TAG, "onItemClicked: welcomeCardType and do nothing");
               }
           }
       }, telemetry);
   }

    /**
     * Picks an action for a tapped attendee in a fixed order: own profile, then ghost user, then
     * connection state. The first two return early, so a ghost user never reaches the connection
     * calls.
     */
    protected void checkAction(final AttendeeItem attendee) {
        Logger.debug(TAG, "checkAction() called with: attendee = [" + attendee + "]");
        KeyboardUtils.hideKeyboard(getBaseActivity());

        final User currentUser = SessionManager.getCurrentUser();
        final User itemUser = attendee.getUser();

        // Tapping oneself opens one's own profile for editing instead of a connection action;
        // currentUser must be non-null because equals is called on it.
        if (currentUser.equals(itemUser)) {

            presenter.openMeWithEdit();

            return;
        }

        if (itemUser.isGhost()) { // ghost users get a contact dialog instead of a connection request

            dialogManager.showDialog(
                    new AlertDialogBuilder()
                            .setTitle(ResourceHelper.getFormattedString(R.string.contact_holder, itemUser.getFirstName()))
                            .setPositiveText(R.string.send)
                            .setHasEditText(true)
                            .setCancelable(false)
                            .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                                @Override
                                public void OnEditTextInputPost(final String text) {
                                    Logger.debug(TAG, "OnEditTextInputPost() called with: input = [" + text + "]");

                                    // Empty input is refused with a snackbar error; non-empty text
                                    // goes to the presenter as a contact message for this event
                                    // and attendee.
                                    if (TextUtilsFrame.isNotEmpty(text)) {
                                        presenter.contactAttendee(eventId, attendee.getId(), text);
                                    } else {
                                        showSnackbarError(R.string.contact_no_input_error);
                                    }
                                }
                            })
                            .setEditTextHint(ResourceHelper.getString(R.string.message_hint))
                            .setNegativeClickListener(new DialogInterface.OnClickListener() {
                                // Cancel does nothing beyond logging.
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + id + "]");
                                }
                            })
            );

            return;
        }

        // An existing friend: the tap removes the connection.
        if (attendee.isFriend()) {

            presenter.removeConnection(itemUser.getId());

        } else if (attendee.isPending() && attendee.isSourceMyself()) {

            // A pending request the current user sent: the tap removes it. A pending request from
            // the other side falls to the else branch and gets addConnection.
            presenter.removeConnection(itemUser.getId());

        } else {

            presenter.addConnection(itemUser.getId());
        }
    }

    @Override
    protected RecyclerView.ItemDecoration initItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_whats_up;
    }

    @Override
    protected int initLayoutManagerOrientation() {
        // A horizontal layout plus the PagerSnapHelper in initRecyclerView makes the list page one
        // card at a time.
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    protected RecyclerView initRecyclerView() {

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snaps each fling to a single card.
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any state change, idle included, marks the list as scrolled.
                isScrolled = true;
            }
        });

        return recyclerView;
    }

    @Override
    protected WhatsUpView initBaseView() {
        return this;
    }

    @Override
    protected boolean isScrollToTop() {
        return true;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    /**
     * These setters are called only from Builder.build, right after the base build creates the
     * fragment.
     */
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injects presenter, openUriProvider and telemetry. initPresenter and the click handlers
        // read these fields, so they stay null until this runs.
        getEventLandingSubComponent().inject(this);

    }

    private EventLandingSubComponent getEventLandingSubComponent() {
        // Falls back lazily to EventLandingFragment's shared subcomponent when none was passed, or
        // after recreation, since willSaveVariables does not keep it.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }


    private AgendaSubComponent createAgendaSubComponent() {
        // Builds from EventLandingFragment's shared subcomponent rather than the field, with a new
        // AgendaModule on each call.
        return EventLandingFragment.getEventLandingSubComponent().createAgendaSubComponent(new AgendaModule());
    }

    private CustomListSubComponent createCustomListSubComponent() {
        // Same as above, but for custom list details, with a new CustomListModule on each call.
        return EventLandingFragment.getEventLandingSubComponent().createCustomListSubComponent(new CustomListModule());
    }


    /**
     * Collects the arguments; build creates the fragment through the base builder and then pushes
     * each argument in through the setters.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, WhatsUpFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private String timezone;
        private long eventId;

        @Override
        protected Class<WhatsUpFragment> initClass() {
            return WhatsUpFragment.class;
        }

        @Override
        public WhatsUpFragment build() {
            WhatsUpFragment fragment = super.build();

            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setEventId(eventId);
            fragment.setTimezone(timezone);

            return fragment;
        }

        /**
         * Sets the event landing subcomponent handed to the fragment; if it is left unset, the
         * fragment falls back to the shared one.
         */
        public WhatsUpFragment.Builder eventHomeSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        /**
         * Left at 0 if this method is never called.
         */
        public WhatsUpFragment.Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public WhatsUpFragment.Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }
    }
}
