/*
 * Shows one meeting's title, date, time range and location, and lets the user cancel it, edit or
 * export its note, and share it. The Builder hands over an optional ConnectionDetailSubComponent,
 * the meeting id and an optional timezone; initDagger injects the presenter from that
 * subcomponent, or from one built on demand through HomeActivity. Once the view exists the
 * presenter is asked to load the meeting by id, and setupView binds a Meeting and keeps it for the
 * note and share menu actions. Cancelling, saving the note and sharing are all handed to the
 * presenter.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class MeetingDetailFragment extends BaseToolbarFragment<MeetingDetailView, MeetingDetailPresenter> implements MeetingDetailView {

    /**
     * Injected in initDagger; initPresenter returns this field, so it is null until injection has
     * run.
     */
    @Inject
    protected MeetingDetailPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_meeting_detail)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.text_title)
    protected TextView textTitle;
    @BindView(R.id.text_meeting_date)
    protected TextView textMeetingDate;
    @BindView(R.id.text_meeting_time)
    protected TextView textMeetingTime;
    @BindView(R.id.text_meeting_location)
    protected TextView textMeetingLocation;

    private ConnectionDetailSubComponent connectionDetailSubComponent;
    /**
     * Null until setupView runs; until then the note action opens nothing and share receives null.
     */
    private Meeting meeting;
    private long meetingId;
    /**
     * Timezone from the Builder; when null or empty, setupView falls back to the meeting's own
     * timezone.
     */
    private String timezone;

    /**
     * Collects the values for a new fragment and applies them through the fragment's setters after
     * the base build; values never set keep their defaults, so meetingId is 0 and the subcomponent
     * and timezone are null.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MeetingDetailFragment> {

        private ConnectionDetailSubComponent connectionDetailSubComponent;
        private long meetingId;
        private String timezone;

        @Override
        public MeetingDetailFragment build() {
            final MeetingDetailFragment fragment = super.build();
            fragment.setConnectionDetailSubComponent(connectionDetailSubComponent);
            fragment.setMeetingId(meetingId);
            fragment.setTimezone(timezone);
            return fragment;
        }

        @Override
        protected Class<MeetingDetailFragment> initClass() {
            return MeetingDetailFragment.class;
        }

        public Builder connectionDetailSubComponent(final ConnectionDetailSubComponent connectionDetailSubComponent) {
            this.connectionDetailSubComponent = connectionDetailSubComponent;
            return this;
        }

        public Builder meetingId(final long meetingId) {
            this.meetingId = meetingId;
            return this;
        }

        public Builder timezone(final String timezone) {
            this.timezone = timezone;
            return this;
        }
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Uses the subcomponent given by the Builder if there was one, otherwise builds and caches
        // one.
        getConnectionDetailSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_meeting_detail;
    }

    @Override
    protected MeetingDetailPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MeetingDetailView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        // An empty title leaves the toolbar without title text.
        return "";
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_meeting_detail;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The back arrow behaves like the system back button.
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view has been created; the id comes from the Builder and is 0 if
        // none was set.
        presenter.executeMeetingDetail(meetingId);
    }

    @OnClick(R.id.text_cancel_meeting)
    protected void onCancelMeetingClick() {
        Logger.log(TAG, "onCancelMeetingClick() called");

        // Only the positive button cancels the meeting; the neutral button just logs, so the
        // meeting stays as it is.
        dialogManager.showDialog(
                new AlertDialogBuilder()
                        .setTitle(R.string.settings_confirm_your_action)
                        .setMessage(R.string.meeting_cancel_message)
                        .setPositiveButtonText(R.string.confirm)
                        .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.log(TAG, "onClick() positive called with: dialog = [" + dialog + "], which = [" + which + "]");
                                presenter.cancelMeeting(meetingId);
                            }
                        })
                        .setNeutralButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.log(TAG, "onClick() neutral called with: dialog = [" + dialog + "], which = [" + which + "]");
                            }
                        })
        );
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_note:
                Logger.log(TAG, "onMenuItemClick: action_note has been clicked");
                // Without a loaded meeting the click is still consumed but no dialog opens. The
                // note is held in a one-element array because the anonymous listeners cannot
                // assign to a captured local; each keystroke updates it, so Export shares the text
                // as typed even if it was never saved.
                if (meeting != null) {
                    // Init display note.
                    final String[] note = {meeting.getNote()};
                    // Save posts the input through the listener below, Export shares the current
                    // text, and Cancel only logs.
                    dialogManager.showDialog(
                            new AlertDialogBuilder()
                                    .setTitle(R.string.meeting_notes_title)
                                    .setPositiveButtonText(R.string.save)
                                    .setInputEnabled(true)
                                    .setInputText(note[0])
                                    .setInputHint(ResourceHelper.getString(R.string.notes))
                                    .setCancelable(false)
                                    .setInputListener(new ActionItem.OnEditTextInputPostListener() {
                                        @Override
                                        public void OnEditTextInputChange(String input) {
                                            note[0] = input;
                                        }

                                        @Override
                                        public void OnEditTextInputPost(String input) {
                                            Logger.log(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");

                                            // Input failing isNotBlank is replaced with an empty
                                            // string, so the presenter never receives the raw
                                            // blank value; the result is both kept in note[0] and
                                            // sent as the new note.
                                            if (!TextUtilsFrame.isNotBlank(input))
                                                input = "";
                                            note[0] = input;

                                            // Update note.
                                            presenter.updateMeetingNote(meetingId, note[0]);
                                        }
                                    })
                                    .setNegativeButtonText(R.string.export)
                                    .setNegativeButtonListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                                            // Shares note[0], the latest typed text, not the note
                                            // stored on the meeting.
                                            ShareHelper.shareText(getBaseActivity(), note[0]);
                                        }
                                    })
                                    .setNeutralButtonText(R.string.cancel)
                                    .setNeutralButtonListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                                        }
                                    })
                    );
                }
                return true;
            case R.id.action_share:
                Logger.log(TAG, "onMenuItemClick: action_share has been clicked");
                // meeting is whatever setupView last stored, null if it has not run; timezone is
                // the Builder value, not the one setupView falls back to.
                presenter.share(meeting, timezone);
                return true;
        }
        // Any other menu item goes to the base toolbar handling.
        return super.onMenuItemClick(item);
    }

    private ConnectionsSubComponent getConnectionsSubComponent() {
        // Builds a new ConnectionsSubComponent from the home controller component on every call;
        // only the detail subcomponent derived from it is cached.
        return HomeActivity.getHomeControllerComponent().createConnectionsSubComponent(new ConnectionsModule());
    }

    private ConnectionDetailSubComponent getConnectionDetailSubComponent() {
        // Created once when the Builder supplied none, then reused by later calls.
        if (connectionDetailSubComponent == null)
            connectionDetailSubComponent = getConnectionsSubComponent().createConnectionDetailSubComponent(new ConnectionDetailModule());

        return connectionDetailSubComponent;
    }

    @Override
    public void setupView(Meeting meeting) {
        Logger.log(TAG, "setupView() called with: meeting = [" + meeting + "]");
        // Stored first because the note and share actions and updateNoteIcon all read this field.
        this.meeting = meeting;

        // Bind data.
        textTitle.setText(meeting.getName());

        final String tz;
        // The Builder timezone wins when non-empty; otherwise the meeting's own timezone is used,
        // so the same meeting can show different clock times depending on how the fragment was
        // built.
        if (TextUtilsFrame.isNotEmpty(timezone))
            tz = timezone;
        else
            tz = meeting.getTimezone();

        final long startTimeMs = meeting.getStartTime();
        // The end time comes from MeetingHelper rather than a field read here; start and end are
        // formatted with the same pattern and joined by the event_session_card_hour string.
        final long endTimeMs = MeetingHelper.getMeetingEndTime(meeting);
        // Date and both times use the same tz, so all three refer to one zone.
        textMeetingDate.setText(DateHelper.formatDateInZone(startTimeMs, "EEEE, MMM d", tz));
        textMeetingTime.setText(ResourceHelper.getFormattedString(R.string.event_session_card_hour,
                DateHelper.formatDateInZone(startTimeMs, "h:mm aaa", tz),
                DateHelper.formatDateInZone(endTimeMs, "h:mm aaa", tz))
        );
        textMeetingLocation.setText(meeting.getLocation());

        // Toggle note icon.
        updateNoteIcon(toolbar.getMenu());
    }

    /**
     * Sets the plain note icon first and switches to the filled one only when the meeting has a
     * non-empty note, so an icon left filled by an earlier call reverts once the note is gone; a
     * null menu or a menu without action_note is left untouched.
     */
    private void updateNoteIcon(final Menu menu) {
        if (menu != null) {
            final MenuItem menuItemNote = menu.findItem(R.id.action_note);
            if (menuItemNote != null) {
                // Toggle note icon.
                menuItemNote.setIcon(R.drawable.ic_note);
                if (meeting != null && TextUtilsFrame.isNotEmpty(meeting.getNote()))
                    menuItemNote.setIcon(R.drawable.ic_note_filled);
            }
        }
    }

    /**
     * Called by Builder.build; a null value here makes getConnectionDetailSubComponent build its
     * own.
     */
    protected void setConnectionDetailSubComponent(final ConnectionDetailSubComponent connectionDetailSubComponent) {
        this.connectionDetailSubComponent = connectionDetailSubComponent;
    }

    protected void setMeetingId(final long meetingId) {
        this.meetingId = meetingId;
    }

    protected void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

}
