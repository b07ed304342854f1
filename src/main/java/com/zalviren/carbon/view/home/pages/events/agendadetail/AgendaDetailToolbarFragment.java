/*
 * Shows one agenda session in a toolbar screen: the session name as the title, optional stream
 * buttons, a tab pager with a Details page and an optional People page, and menu actions to join
 * the session, export it to a calendar and edit a personal note. The Builder hands in the session,
 * event id, timezone and an optional agenda subcomponent. initDagger then injects the presenter
 * and telemetry through a lazily built subcomponent chain. onViewCreated either builds the UI at
 * once or asks the presenter to fetch the session by id, and the presenter answers through
 * setupView. Later changes from the presenter arrive in updateSession, which rebuilds the pages
 * and refreshes the menu icons.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.PeopleFragment;
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as its own AgendaDetailToolbarView (initBaseView returns this), so the presenter talks back
 * through setupView, updateSession and the dialog callbacks declared here.
 */
public class AgendaDetailToolbarFragment
        extends BaseToolbarFragment<AgendaDetailToolbarView, AgendaDetailToolbarPresenter>
        implements AgendaDetailToolbarView {

    /**
     * initPresenter returns this field, so it is only non-null after initDagger has run the
     * injection.
     */
    @Inject protected AgendaDetailToolbarPresenter presenter;
    @Inject protected CarbonTelemetryListener telemetry;

    @BindView(R2.id.text_title) protected TextView textTitle;
    @BindView(R2.id.multi_state_frame_layout) protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R2.id.tab_layout) protected TabLayout tabLayout;
    @BindView(R2.id.view_pager_tabs) protected DynamicViewPager viewPagerTabs;
    @BindView(R2.id.view_tab_container) protected View viewTabContainer;
    //stream
    @BindView(R2.id.text_watch_on_desktop) public TextView textWatchOnDesktop;
    @BindView(R2.id.text_join_live_stream) public TextView textJoinLiveStream;
    @BindView(R2.id.text_view_recording) public TextView textViewRecording;
    @BindView(R2.id.view_stream_nest) protected View viewStreamNest;

    //instances
    private long eventId;
    /**
     * Passed to both child pages and to the conflict dialog; kept across recreation through
     * willSaveVariables.
     */
    private String timezone;
    /**
     * Not among the saved variables, so after the fragment is recreated it is null, and
     * onViewCreated fetches it again by sessionId.
     */
    private Session session;

    /**
     * Set only in Builder.build from the session's id, or restored by willSaveVariables; it is the
     * key used to fetch the session and to send the desktop link.
     */
    private long sessionId;
    /**
     * Stays null until setupViewPager runs; initBackStackCountLimitOnBackPress falls back to 2
     * while it is null.
     */
    private BaseFragmentPagerTitleAdapter viewPagerTabAdapter;
    // subComponents
    private AgendaSubComponent agendaSubComponent;
    /**
     * Built lazily from the agenda subcomponent, and also handed to each child page so they share
     * this screen's graph.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;

    /**
     * The attendees are copied into a new ArrayList before they reach the People page. Both pages
     * use frame_agenda_detail_outer as their parent container.
     */
    private PeopleFragment buildPeopleFragment(Session session) {
        return new PeopleFragment.Builder()
                .parentBaseContainerId(R.id.frame_agenda_detail_outer)
                .agendaDetailSubComponent(agendaDetailSubComponent)
                .attendeeList(new ArrayList<>(session.getAttendees()))
                .isAnimationActive(false)
                .isInsider(true)
                .eventId(eventId)
                .timezone(timezone)
                .build();
    }

    /**
     * The reminder flag is set on the builder only when the session has a Component; without one
     * the builder's own default applies.
     */
    private SessionDetailFragment buildSessionDetail(Session session) {
        SessionDetailFragment.Builder builder = new SessionDetailFragment.Builder()
                .parentBaseContainerId(R.id.frame_agenda_detail_outer)
                .agendaDetailSubComponent(agendaDetailSubComponent)
                .isAnimationActive(false)
                .isInsider(true)
                .session(session)
                .timezone(timezone)
                .eventId(eventId);
        Component component = session.getComponent();
        if (component != null) {
            builder.setIsSessionReminderEnabled(component.isSessionReminderEnabled());
        }
        return builder.build();
    }

    /**
     * Records the watch-live click in telemetry first, then leaves opening the stream to the
     * presenter with the current event id.
     */
    private void joinLiveStream(Session session, View view) {
        Logger.debug(TAG, "onClick: join live stream");
        this.telemetry.trackSessionWatchLiveClick(session);
        this.presenter.openLiveData(eventId, session);
    }

    /**
     * Uses the agenda subcomponent from the Builder when one was given; otherwise
     * getAgendaSubComponent derives one from the event landing screen.
     */
    private AgendaDetailSubComponent getAgendaDetailSubComponent() {
        if (agendaDetailSubComponent == null) {
            agendaDetailSubComponent = getAgendaSubComponent()
                    .createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailSubComponent;
    }

    /**
     * Falls back to EventLandingFragment's static subcomponent, so that screen's graph must
     * already exist when no subcomponent was passed in.
     */
    private AgendaSubComponent getAgendaSubComponent() {
        if (agendaSubComponent == null) {
            agendaSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule());
        }
        return agendaSubComponent;
    }

    /**
     * Same pattern as joinLiveStream, but records a replay click and opens the recording data.
     */
    private void viewRecording(Session session, View view) {
        Logger.debug(TAG, "onClick: view recording");
        this.telemetry.trackSessionWatchReplayClick(session);
        this.presenter.openReplayData(eventId, session);
    }

    /**
     * The email dialog opens prefilled with the signed-in user's address, and the user can change
     * it before sending.
     */
    private void watchOnDesktop(Session session, View view) {
        Logger.debug(TAG, "onClick: watch on desktop");
        this.telemetry.trackSessionWatchOnDesktopClick(session);
        this.showWatchOnDesktopDialog(SessionManager.getCurrentUser().getEmail());
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        Logger.debug(TAG, "onNegativeClickListener() called with: dialog = [" + dialog + "], which = [" + which + "]");
    }


    /**
     * Tracks a view only once a session is loaded. It is called from onResume and
     * onResumeOnReturn, so each return to this screen counts again.
     */
    private void setScreenName() {
        if (session != null) {
            telemetry.trackSessionView(session);
        }
    }

    /**
     * The stream area is shown only when the session has streaming enabled and
     * SessionHelper.handleStreamButtons also returns true. For example, with streaming enabled but
     * a false result from the helper, no listeners are attached and the nest is GONE.
     */
    private void setupStreamLayout(Session session) {
        boolean isStreamVisible = session.isStreamEnabled();

        if (isStreamVisible) {
            isStreamVisible = SessionHelper.handleStreamButtons(session, textJoinLiveStream, textViewRecording);

            if (isStreamVisible) {
                textJoinLiveStream.setOnClickListener(view -> joinLiveStream(session, view));
                textViewRecording.setOnClickListener(view -> viewRecording(session, view));
                textWatchOnDesktop.setOnClickListener(view -> watchOnDesktop(session, view));
            }
        }

        viewStreamNest.setVisibility(isStreamVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after setupViewPager in setupView, so the tabs are built from an adapter that already
     * holds the titled pages.
     */
    private void setupTabLayout() {
        tabLayout.setSmoothScrollingEnabled(false);
        tabLayout.setupWithViewPager(viewPagerTabs);
        updateTabVisibility();
    }

    /**
     * Details is always page 0, and People is page 1 only when participants are not hidden.
     * updateSession relies on this layout when it replaces or removes pages by index.
     */
    private void setupViewPager() {
        viewPagerTabAdapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());

        SessionDetailFragment sessionDetailFragment = buildSessionDetail(session);
        viewPagerTabAdapter.addFragmentWithTitle(sessionDetailFragment, ResourceHelper.getString(R.string.details));

        if (!SessionHelper.isParticipantsHidden(session)) {
            PeopleFragment peopleFragment = buildPeopleFragment(session);
            viewPagerTabAdapter.addFragmentWithTitle(peopleFragment, ResourceHelper.getString(R.string.people));
        }

        // The offscreen limit equals the page count (1 or 2), so every page stays alive while the
        // user switches tabs.
        viewPagerTabs.setOffscreenPageLimit(viewPagerTabAdapter.getCount());
        viewPagerTabs.setAdapter(viewPagerTabAdapter);
    }

    /**
     * Does nothing when dialogManager is null. Input is trimmed before it is checked. An invalid
     * address shows a toast and reopens the dialog with the untrimmed text, so the dialog keeps
     * coming back until a valid address is sent or the user cancels.
     */
    private synchronized void showWatchOnDesktopDialog(String email) {
        if (dialogManager != null) {
            int emptyErrorString = R.string.valid_email_error;
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder()
                    .titleRes(R.string.watch_on_desktop)
                    .messageRes(R.string.watch_on_desktop_dialog_message)
                    .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    .hasInput(true)
                    .inputRequired(true)
                    .inputText(email)
                    .inputHint(ResourceHelper.getString(R.string.hint_watch_on_desktop))
                    .inputErrorMessage(ResourceHelper.getString(emptyErrorString))
                    .positiveTextRes(R.string.send)
                    .positiveColorRes(R.color.color_accent)
                    .inputPostListener(new ActionItem.OnEditTextInputPostListener() {
                        @Override
                        public void OnEditTextInputPost(String email) {
                            Logger.debug(TAG, "OnEditTextInputPost() called with: email = [" + email + "]");
                            String trimmedEmail = TextUtilsFrame.trim(email);
                            if (EmailChecker.isValidEmail(trimmedEmail)) {
                                Logger.debug(TAG, "OnEditTextInputPost: email is valid");
                                // The session can be gone by the time the user submits, so the
                                // code shows a retry snackbar instead of sending the link.
                                if (session != null) {
                                    presenter.sendWatchOnDesktopLink(eventId, session.getComponentId(),
                                            sessionId, trimmedEmail);
                                } else {
                                    showSnackbarError(R.string.please_try_again);
                                }
                            } else {
                                Logger.debug(TAG, "OnEditTextInputPost: email is not valid");
                                showToast(emptyErrorString);

                                // reopen the dialog with the entered text
                                showWatchOnDesktopDialog(email);
                            }
                        }
                    })
                    .negativeTextRes(R.string.cancel)
                    .negativeColorRes(R.color.light_grey)
                    .negativeClickListener(this::onNegativeClick);

            dialogManager.showDialog(alertDialogBuilder);
        }
    }

    /**
     * Clearing the action view removes the progress spinner that updateSessionJoinStatus puts
     * there. The icon is then reset to add, and switched to checked only when the loaded session
     * counts as joined.
     */
    private void updateAddIcon(Menu menu) {
        if (menu != null) {
            MenuItem addItem = menu.findItem(R.id.action_add);
            if (addItem != null) {
                addItem.setActionView(null);
                addItem.setIcon(R.drawable.ic_add);

                if (session != null) {
                    if (SessionHelper.isJoined(session)) {
                        addItem.setIcon(R.drawable.ic_checked);
                    }
                }
            }
        }
    }

    /**
     * The icon resets to the plain note and shows the filled version only when the session's
     * exchange holds a non-empty note.
     */
    private void updateNoteIcon(Menu menu) {
        if (menu != null) {
            MenuItem noteItem = menu.findItem(R.id.action_note);
            if (noteItem != null) {
                noteItem.setIcon(R.drawable.ic_note);

                if (session != null) {
                    SessionExchange sessionExchange = session.getSessionExchange();
                    if (sessionExchange != null) {
                        if (TextUtilsFrame.isNotEmpty(sessionExchange.getNote())) {
                            noteItem.setIcon(R.drawable.ic_note_filled);
                        }
                    }
                }
            }
        }
    }

    /**
     * option is null when no reminder dialog was shown, and otherwise holds the reminder the user
     * picked. The caller must ensure session is non-null; onMenuItemClick checks this before it
     * gets here.
     */
    private void updateSessionJoinStatus(@Nullable ReminderOption option) {
        // add progress view
        try {
            // Inflated with no parent and placed on the menu's first item as a busy indicator. Any
            // failure is only logged, and the join request still goes out.
            View progressView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_session_progress, null);
            toolbar.getMenu().getItem(0).setActionView(progressView);
        } catch (Throwable throwable) {
            Logger.e(TAG, "onMenuItemClick: ", throwable);
        }

        // The joining flag is set on the shared session object before the presenter call;
        // updateSession later clears the spinner by rebuilding the menu icons.
        session.setJoining(true);
        presenter.updateJoinStatus(eventId, session, option);
    }

    private void updateTabVisibility() {
        updateTabVisibility(SessionHelper.isParticipantsHidden(session));
    }

    //region Getters
    @Override
    public Session getSession() {
        return session;
    }

    //endregion


    //region Overrides

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // Reports how many pages the pager holds, 1 or 2, and uses 2 before the adapter exists.
        return viewPagerTabAdapter != null ? viewPagerTabAdapter.getCount() : 2;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Must run after super.initDagger; it fills the presenter and telemetry fields that the
        // rest of the fragment reads.
        getAgendaDetailSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_agenda_detail_toolbar;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected AgendaDetailToolbarPresenter initPresenter() {
        return this.presenter;
    }

    @Override
    protected AgendaDetailToolbarView initBaseView() {
        return this;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        // Left empty because the session name goes into textTitle instead.
        return "";
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_agenda_detail;
    }

    /**
     * Sets the add and note icons from whatever session is loaded when the menu is created;
     * updateSession refreshes them later.
     */
    @Override
    public void onCreateOptionsFragmentMenu(Menu menu) {
        super.onCreateOptionsFragmentMenu(menu);
        updateAddIcon(menu);
        updateNoteIcon(menu);
    }

    /**
     * With no session loaded, any menu tap just navigates back and consumes the click. Items other
     * than add, share and note go to the base class.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id1 = item.getItemId();
        if (session == null) {
            onNavigationClick();
            return true;
        }

        SessionExchange sessionExchange = session.getSessionExchange();
        if (id1 == R.id.action_add) {
            Logger.debug(TAG, "onMenuItemClick: action_add has been clicked");
            // When a reminder dialog is due, the join waits for the user's choice, which arrives
            // as updateSessionJoinStatus(option); otherwise the join goes ahead with no reminder.
            if (SessionHelper.shouldShowReminderDialog(session)) {
                // show reminder dialog
                ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(session.getStartTime()), null,
                        this::updateSessionJoinStatus);
            } else {
                updateSessionJoinStatus(null);
            }

            return true;
        } else if (id1 == R.id.action_share) {
            Logger.debug(TAG, "onMenuItemClick: action_share has been clicked");
            presenter.exportToCalendar(eventId, session);
            return true;
        } else if (id1 == R.id.action_note) {
            Logger.debug(TAG, "onMenuItemClick: action_note has been clicked");
            // A one-element array lets the anonymous listeners change the note text, since
            // captured locals must be effectively final. It starts from the saved note, or null
            // when the session has no exchange.
            final String[] note = {sessionExchange != null ? sessionExchange.getNote() : null};
            dialogManager.showDialog(new AlertDialogBuilder()
                    .title(ResourceHelper.getFormattedString(R.string.item_notes_title, session.getName()))
                    .positiveTextRes(R.string.save)
                    .hasInput(true)
                    .inputText(note[0])
                    .inputHint(ResourceHelper.getString(R.string.notes))
                    .singleLine(false)
                    .inputPostListener(new ActionItem.OnEditTextInputPostListener() {
                        @Override
                        public void OnEditTextInputPost(String input) {
                            Logger.debug(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");
                            // Blank input is stored as an empty string, so "   " saves as "" and
                            // the note icon returns to the plain version after the update.
                            input = TextUtilsFrame.isNotBlank(input) ? input : "";
                            note[0] = input;

                            presenter.updateNote(eventId, session.getComponentId(),
                                    session.getId(), note[0]);
                        }

                        @Override
                        public void OnEditTextInputChange(String input) {
                            // Tracking each edit means Export shares the text as currently typed,
                            // even if it was never saved.
                            note[0] = input;
                        }
                    })
                    .negativeTextRes(R.string.export)
                    .negativeClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                            // Shares note[0], which holds the latest typed text rather than the
                            // stored note.
                            ShareHelper.shareText(getBaseActivity(), note[0]);
                        }
                    })
                    .neutralTextRes(R.string.cancel)
                    .neutralClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                        }
                    }));

            return true;
        }

        return super.onMenuItemClick(item);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // After the base class handles navigation, the host activity's back press closes this
        // screen.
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
     * A session from the Builder is shown at once; otherwise the presenter fetches it by sessionId
     * and calls setupView with the result.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (session != null) {
            setupView(session);
        } else {
            presenter.fetchSession(sessionId);
        }
    }

    //endregion

    //region Public methods

    //region Setters
    protected void setAgendaSubComponent(AgendaSubComponent agendaSubComponent) {
        this.agendaSubComponent = agendaSubComponent;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setSession(Session session) {
        this.session = session;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    //endregion

    //region Presenter callbacks

    @Override
    public void setupView(Session session) {
        // A null result from the presenter makes the screen navigate back instead of showing empty
        // content. The pager must be set up before the tabs so the tab strip can read its pages.
        this.session = session;
        if (session != null) {
            presenter.clearUpdated(session);
            textTitle.setText(session.getName());
            setupStreamLayout(session);
            setupViewPager();
            setupTabLayout();
            onContentState();
        } else {
            onNavigationClick();
        }
    }

    @Override
    public void showSessionConflictDialog(String title, String description,
                                          ArrayList<ConflictedSession> sessionConflicts) {
        // The conflicting sessions are shown in this fragment's timezone.
        new SessionConflictDialogFragment.Builder()
                .setTitle(title)
                .setDescription(description)
                .setSessionList(sessionConflicts)
                .setTimezone(timezone)
                .show();
    }

    @Override
    public void showSessionJoinErrorDialog(String message) {
        dialogManager.showDialog(new AlertDialogBuilder()
                .titleRes(R.string.session_join_error)
                .message(message)
                .positiveTextRes(R.string.ok)
                .positiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.debug(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                    }
                }));
    }

    /**
     * The caller must pass a non-null session, since its name is read at once. Page 0 is always
     * rebuilt. Page 1 is replaced, appended or removed depending on whether participants are now
     * hidden and how many pages exist. For example, 1 page with participants now visible appends
     * People, and 2 pages with participants now hidden removes index 1.
     */
    @Override
    public synchronized void updateSession(Session session, boolean isJoinUpdate) {
        Logger.debug(TAG, "updateSession() called with: session = [" + session + "], isJoined = [" + isJoinUpdate + "]");
        this.session = session;
        textTitle.setText(session.getName());

        // update session detail page
        SessionDetailFragment sessionDetailFragment = buildSessionDetail(session);
        viewPagerTabAdapter.replaceFragmentWithTitle(sessionDetailFragment, ResourceHelper.getString(R.string.details), 0);
        int pages = viewPagerTabAdapter.getCount();

        boolean hideParticipant = SessionHelper.isParticipantsHidden(session);
        // add/ replace people page
        if (!hideParticipant) {
            PeopleFragment peopleFragment = buildPeopleFragment(session);
            if (pages > 1) {
                viewPagerTabAdapter.replaceFragmentWithTitle(peopleFragment, ResourceHelper.getString(R.string.people), 1);
            } else {
                viewPagerTabAdapter.appendFragmentWithTitle(peopleFragment, ResourceHelper.getString(R.string.people));
            }
        } else if (pages > 1) {
            // remove people page
            viewPagerTabAdapter.removeFragment(1);
        }

        updateTabVisibility(hideParticipant);

        // Rebuilding both icons also clears the join spinner, because updateAddIcon resets the
        // action view.
        Menu menu = toolbar.getMenu();
        updateAddIcon(menu);
        updateNoteIcon(menu);
    }
    //endregion;

    //endregion;


    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Saves sessionId, timezone and eventId with setters that write them back when the
        // fragment is restored; the session object itself is not saved.
        List<VariableHolder> variables = super.willSaveVariables();

        variables.add(new VariableHolder(sessionId, new OnAsyncSetter() {
            @Override
            public void onObjectResult(Object object) {
                // The restored value arrives as a boxed Long, and this cast unboxes it.
                sessionId = (long) object;
            }
        }));

        variables.add(new VariableHolder(timezone, new OnAsyncSetter() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));

        variables.add(new VariableHolder(eventId, new OnAsyncSetter() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));

        return variables;
    }

    //region Helpers

    private void updateTabVisibility(boolean hideParticipant) {
        Logger.debug(TAG, "updateTabVisibility() called with: isHidden = [" + hideParticipant + "]");
        // Hiding the whole tab container leaves only the Details page visible, with no tab strip.
        viewTabContainer.setVisibility(hideParticipant ? View.GONE : View.VISIBLE);
    }

    //endregion

    //region Builders


    public static class Builder extends BaseFragment.CoreBuilder<Builder, AgendaDetailToolbarFragment> {

        private AgendaSubComponent agendaSubComponent;
        private Session session;
        private long eventId;
        private String timezone;

        public Builder agendaSubComponent(AgendaSubComponent agendaSubComponent) {
            this.agendaSubComponent = agendaSubComponent;
            return this;
        }

        @Override
        protected Class<AgendaDetailToolbarFragment> initClass() {
            return AgendaDetailToolbarFragment.class;
        }

        public Builder session(Session session) {
            this.session = session;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }


        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public AgendaDetailToolbarFragment build() {
            AgendaDetailToolbarFragment fragment = super.build();
            fragment.setAgendaSubComponent(agendaSubComponent);
            fragment.setSession(session);
            // sessionId is taken from the session here, so a session must be given to the Builder
            // before build is called.
            fragment.sessionId = session.getId();
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            return fragment;
        }
    }

    //endregion
}
