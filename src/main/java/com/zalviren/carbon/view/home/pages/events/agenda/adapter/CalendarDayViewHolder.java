/*
 * Holds the two text views of a day cell. They are found once in the constructor and set by
 * CalendarDayAdapter on each bind. findViewById gives null for an id missing from the layout.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A day of the agenda's day strip: weekday over day of month.
 */
public class CalendarDayViewHolder extends BaseRecyclerViewHolder {

    public final TextView textWeekDay;

    public final TextView textMonthDay;

    public CalendarDayViewHolder(View itemView) {
        super(itemView);
        textWeekDay = itemView.findViewById(R.id.text_week_day);
        textMonthDay = itemView.findViewById(R.id.text_month_day);
    }
}
