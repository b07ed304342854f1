/*
 * Shows an outgoing meeting request card with the same three-quarter-screen width and the same
 * title, time, duration and location formatting as the incoming holder. It has no accept/decline
 * buttons, and this code never changes the card background.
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

public class OutgoingMeetingReqViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {
    protected final View cardContainer;
    protected final TextView textTitle;
    protected final TextView textDate;
    protected final TextView textDuration;
    protected final TextView textLocation;

    public OutgoingMeetingReqViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        cardContainer = itemView.findViewById(R.id.container);
        textTitle = itemView.findViewById(R.id.title_text);
        textDate = itemView.findViewById(R.id.time_content);
        textDuration = itemView.findViewById(R.id.duration_content);
        textLocation = itemView.findViewById(R.id.location_content);

        ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
        // Integer arithmetic, with the multiplication first: a 720 px screen gives 720 * 3 / 4 =
        // 540 px.
        layoutParams.width = WindowHelper.getScreenWidth() * 3 / 4;
        cardContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // getMeeting() is used without a null check, so the message must carry a Meeting.
        Meeting meeting = message.getMeeting();
        textTitle.setText(meeting.getName());

        String timezone = meeting.getTimezone();
        long startTime = meeting.getStartTime();
        textDate.setText(DateHelper.formatDateInZone(startTime, "EEE, MM/dd/yy, h:mm aaa", timezone));
        // getDuration() is in minutes; for example 15 becomes 900,000 ms before formatting.
        textDuration.setText(DateHelper.formatDuration(meeting.getDuration() * DateUtils.MINUTE_IN_MILLIS));
        textLocation.setText(meeting.getLocation());
    }
}
