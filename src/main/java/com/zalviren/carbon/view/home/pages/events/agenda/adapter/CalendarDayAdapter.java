/*
 * Shows the agenda's days as cells of weekday over day of month. The cell at selectedIndex is
 * marked selected. Items whose selection is not active are drawn at 0.4 alpha. selectedIndex
 * starts at -1, so no cell is selected until setSelectedIndex is called.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

/**
 * The agenda's day strip. The selected day is marked; days without sessions are dimmed.
 */
public class CalendarDayAdapter extends BaseRecyclerAdapter<CalendarItem, CalendarDayViewHolder> {

    private static final float INACTIVE_ALPHA = 0.4f;

    private int selectedIndex = -1;

    public CalendarDayAdapter(ItemClickListener<CalendarItem> itemClickListener) {
        super(itemClickListener);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // All cells are rebound, so the old cell loses its selected state when the new one gains
        // it.
        postNotifyDataSetChanged();
    }

    @Override
    protected CalendarDayViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new CalendarDayViewHolder(inflateHolderView(parent, R.layout.item_agenda_day));
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarDayViewHolder holder, int position) {
        CalendarItem calendarItem = itemList.get(position);
        holder.textWeekDay.setText(calendarItem.getDay().format("EEE"));
        holder.textMonthDay.setText(calendarItem.getDay().format("d"));
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setAlpha(calendarItem.isSelectionActive() ? 1f : INACTIVE_ALPHA);
    }
}
