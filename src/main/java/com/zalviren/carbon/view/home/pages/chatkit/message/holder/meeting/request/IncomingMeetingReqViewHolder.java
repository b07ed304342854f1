/*
 * Shows an incoming meeting request as a card with title, start time, duration, location and
 * accept/decline buttons. The constructor fixes the card width to three quarters of the screen.
 * onBind reads the message's Meeting. Once the meeting has been responded to, it swaps the card
 * background and hides both buttons. The start time is formatted in the meeting's own time zone,
 * and the duration, held in minutes, is converted to milliseconds before formatting.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.WindowHelper;
import com.stfalcon.chatkit.messages.MessageHolders;

public class IncomingMeetingReqViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {
    protected final View cardContainer;
    protected final TextView textTitle;
    protected final TextView textDate;
    protected final TextView textDuration;
    protected final TextView textLocation;
    protected final View acceptButton;
    protected final View declineButton;

    public IncomingMeetingReqViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        cardContainer = itemView.findViewById(R.id.container);
        textTitle = itemView.findViewById(R.id.title_text);
        textDate = itemView.findViewById(R.id.time_content);
        textDuration = itemView.findViewById(R.id.duration_content);
        textLocation = itemView.findViewById(R.id.location_content);
        acceptButton = itemView.findViewById(R.id.accept_button);
        declineButton = itemView.findViewById(R.id.decline_button);

        ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 3 =
        // 3240, then 3240 / 4 = 810 px, whereas 3 / 4 alone would be 0.
        layoutParams.width = WindowHelper.getScreenWidth() * 3 / 4;
        cardContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // The Meeting is dereferenced without a null check, so this holder must only receive
        // messages that carry one.
        Meeting meeting = message.getMeeting();
        textTitle.setText(meeting.getName());

        // Both states set the background and the button visibility explicitly, so a recycled card
        // never keeps the other state's look.
        cardContainer.setBackgroundResource(meeting.isResponded() ?
                R.drawable.bg_rounded_all_detail_meeting_request :
                R.drawable.bg_rounded_detail_meeting_request);
        acceptButton.setVisibility(meeting.isResponded() ? View.GONE : View.VISIBLE);
        declineButton.setVisibility(meeting.isResponded() ? View.GONE : View.VISIBLE);

        String timezone = meeting.getTimezone();
        long startTime = meeting.getStartTime();
        // Formatted in the meeting's stored zone, not the device's, so both sides see the same
        // wall-clock time.
        textDate.setText(DateHelper.formatDateInZone(startTime, "EEE, MM/dd/yy, h:mm aaa", timezone));
        // Duration is in minutes: 30 * MINUTE_IN_MILLIS = 1,800,000 ms is what formatDuration
        // receives.
        textDuration.setText(DateHelper.formatDuration(meeting.getDuration() * DateUtils.MINUTE_IN_MILLIS));
        textLocation.setText(meeting.getLocation());
    }
}
