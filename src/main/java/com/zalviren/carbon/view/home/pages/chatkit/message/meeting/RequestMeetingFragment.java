/*
 * Screen for proposing a meeting to another user inside a conversation. The Builder hands the chat
 * subcomponent, conversation id and target id to the fragment. onViewCreated asks the presenter
 * for defaults, and the presenter answers with setupView (name, time zone, 15-minute duration) or
 * an error state. The start time arrives later through setDateAndTime, after the presenter's
 * date-then-time pickers finish. The propose menu action reads the fields, validates them in a
 * fixed order, and sends them to the presenter with the duration in whole minutes.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

/**
 * Meeting view
 */

public class RequestMeetingFragment extends BaseToolbarFragment<RequestMeetingView, RequestMeetingPresenter>
        implements RequestMeetingView {

    /**
     * Collects the values the fragment needs. conversationId stays null and targetId stays 0 if
     * they are never set.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, RequestMeetingFragment> {
        private ChatSubComponent chatSubComponent;
        private String conversationId;
        private long targetId;

        public Builder chatSubComponent(ChatSubComponent chatSubComponent) {
            this.chatSubComponent = chatSubComponent;
            return this;
        }

        public Builder conversationId(String chatId) {
            this.conversationId = chatId;
            return this;
        }

        @Override
        protected Class<RequestMeetingFragment> initClass() {
            return RequestMeetingFragment.class;
        }

        public Builder targetId(long targetId) {
            this.targetId = targetId;
            return this;
        }

        @Override
        public RequestMeetingFragment build() {
            RequestMeetingFragment fragment = super.build();
            // The values are pushed onto the built instance through setters, after super.build has
            // created it.
            fragment.setChatSubComponent(this.chatSubComponent);
            fragment.setConversationId(this.conversationId);
            fragment.setTargetId(this.targetId);
            return fragment;
        }
    }

    @BindView(R.id.multiStateLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.edit_name)
    protected EditText editName;
    @BindView(R.id.edit_location)
    protected EditText editMeetingLocation;

    @BindView(R.id.text_duration)
    protected TextView textDuration;
    @BindView(R.id.text_start_time)
    protected TextView textStartTime;
    @BindView(R.id.relative_duration)
    protected RelativeLayout relativeDuration;
    @BindView(R.id.relative_start_time)
    protected RelativeLayout relativeStartTime;

    @Inject
    protected RequestMeetingPresenter presenter;

    /**
     * Null when the Builder was given none; getChatSubComponent then fills it in.
     */
    private ChatSubComponent chatSubComponent;
    private String conversationId;
    private long targetId;
    private String timezone;
    /**
     * Zero until a date and time are picked; the propose check treats anything below 1 as missing.
     */
    private long startTime;
    /**
     * Held in milliseconds and converted to whole minutes only when the meeting is proposed.
     */
    private long duration;
    private String name;
    private String location;

    @Override
    protected RequestMeetingPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected RequestMeetingView initBaseView() {
        return this;
    }

    private ChatSubComponent getChatSubComponent() {
        if (this.chatSubComponent == null) {
            // Lazy fallback to the conversation list's shared subcomponent, so injection still
            // works without one from the Builder.
            this.chatSubComponent = ConversationListToolbarFragment.getChatSubComponent();
        }
        return this.chatSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Fills the injected presenter field, which stays null until this runs; initPresenter
        // returns that field.
        getChatSubComponent().inject(this);
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_propose_meeting;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_propose_meeting;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.propose_meeting_title);
    }

    /**
     * Setup the presenter to set default meeting settings from the user's and targetuser's session
     *
     * @param view the same view as returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * @param savedInstanceState if non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses targetId and conversationId, which the Builder must already have set.
        presenter.executeProposeMeeting(targetId, conversationId);
    }

    protected void setChatSubComponent(ChatSubComponent chatSubComponent) {
        this.chatSubComponent = chatSubComponent;
    }

    protected void setConversationId(String chatId) {
        this.conversationId = chatId;
    }

    protected void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    /**
     * Setup the meeting view with default meeting settings
     *
     * @param defaultMeetingName defaulted name of the meeting
     * @param timezone time zone
     */
    @Override
    public void setupView(String defaultMeetingName, String timezone, long defaultDuration) {
        Logger.debug(TAG, "setupView() called with: defaultMeetingName = [" + defaultMeetingName
                + "], timezone = [" + timezone + "], defaultDuration = [" + defaultDuration + "]");

        // Kept in fields so a propose without edits still sends these defaults and the start time
        // is formatted in this zone.
        this.name = defaultMeetingName;
        this.timezone = timezone;
        this.duration = defaultDuration;

        // meeting name
        editName.setText(defaultMeetingName);

        // duration
        textDuration.setText(DateHelper.formatDuration(duration));
        relativeDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "onClick() called with: v = [" + v + "]");
                // A 24-hour time picker reused as a duration picker. It always opens at 0:15,
                // whatever duration is currently set.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getBaseActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Hours and minutes become milliseconds: 1:30 gives 3,600,000 + 1,800,000
                        // = 5,400,000.
                        duration = hour * DateUtils.HOUR_IN_MILLIS + minute * DateUtils.MINUTE_IN_MILLIS;
                        textDuration.setText(DateHelper.formatDuration(duration));
                    }
                }, 0, 15, true);
                timePickerDialog.show();
            }
        });

        // start time
        relativeStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked value comes back asynchronously through setDateAndTime.
                presenter.openDateTimeDialog(dialogManager);
            }
        });
    }

    @Override
    public void setDateAndTime(long startTime) {
        Logger.debug(TAG, "setDateAndTime() called with: resultTime = [" + startTime + ']');
        this.startTime = startTime;
        // Formatted with the time zone saved by setupView, so setupView must run first.
        textStartTime.setText(DateHelper.formatDateInZone(startTime, "EEE, MMM d, yyyy, h:mm aaa", timezone));
    }

    @Override
    public void onDestroyView() {
        KeyboardUtils.hideKeyboard(getBaseActivity());
        super.onDestroyView();
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_propose:
                Logger.debug(TAG, "onMenuItemClick: action_propose has been clicked");
                KeyboardUtils.hideKeyboard(getBaseActivity());

                name = editName.getText().toString();
                location = editMeetingLocation.getText().toString();

                // Integer division truncates: 59,999 ms gives 0 minutes and fails the duration
                // check, while 900,000 ms gives 15.
                long durationMinutes = this.duration / DateUtils.MINUTE_IN_MILLIS;

                // Checks run in the order name, duration, start time, location, and only the first
                // failure is shown; the event is consumed either way.
                if (!TextUtilsFrame.isNotEmpty(this.name)) {
                    showSnackbarError(R.string.meeting_error_name);
                }
                else if (durationMinutes < 1) {
                    showSnackbarError(R.string.meeting_error_duration);
                }
                else if (this.startTime < 1) {
                    showSnackbarError(R.string.meeting_error_start_time);
                }
                else if (!TextUtilsFrame.isNotEmpty(this.location)) {
                    showSnackbarError(R.string.meeting_error_location);
                }
                else {
                    // On success the presenter calls onNavigationClick, which goes back and closes
                    // this screen.
                    presenter.proposeMeeting(targetId, conversationId, name, startTime, durationMinutes, location, timezone);
                }
                return true;
            default:
                return super.onMenuItemClick(item);
        }
    }

}
