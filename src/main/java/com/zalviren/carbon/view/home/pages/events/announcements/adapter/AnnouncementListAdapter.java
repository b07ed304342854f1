/*
 * Binds Announcement items into item_announcement rows and decides for each item whether its row
 * reacts to taps. getItemViewType sorts items into type 1, clickable, or type 2, inert.
 * initViewHolder wires the click listener, ripple background and chevron for type 1 only, so click
 * behaviour is fixed when the holder is created, not at each bind. onBindViewHolder fills the
 * title, the HTML body and the post time formatted in the given timezone, and reports every bind
 * to telemetry.
 */
package com.zalviren.carbon.view.home.pages.events.announcements.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

public class AnnouncementListAdapter extends BaseRecyclerAdapter<Announcement, AnnouncementViewHolder> {
    private ItemClickListener<Announcement> itemClickListener;
    private CarbonTelemetryListener telemetry;
    private String timezone;

    public AnnouncementListAdapter(ItemClickListener<Announcement> itemClickListener,
                                   String timezone,
                                   CarbonTelemetryListener telemetry) {
        super();
        this.itemClickListener = itemClickListener;
        this.timezone = timezone;
        this.telemetry = telemetry;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: external with an empty url gives 2, external with a url gives 1, and a null
        // target type matches neither string and gives 1.
        Announcement announcement = this.itemList.get(position);

        String targetType = announcement.getTargetType();
        //link to nothing
        if ("no_target".equals(targetType)) {
            return 2;
        }
        //external target is clickable only when it has a url
        else if ("external".equals(targetType)) {
            return TextUtilsFrame.isNotEmpty(announcement.getUrl()) ? 1 : 2;
        }
        //any other target is clickable
        else {
            return 1;
        }
    }

    @Override
    protected AnnouncementViewHolder initViewHolder(ViewGroup parent, int viewType) {
        AnnouncementViewHolder holder = new AnnouncementViewHolder(this.inflateHolderView(parent, R.layout.item_announcement));

        // RecyclerView reuses holders only within one view type, so a type 2 holder never serves a
        // clickable item; the listener therefore need not be reset at bind time.
        if (viewType == 1) {
            ListUtils.setItemClickListener(holder.itemView, holder, this.itemClickListener, this.itemList);
            holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        }

        holder.imageChevronEnd.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AnnouncementViewHolder holder, int position) {
        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        Announcement announcement = this.itemList.get(position);

        // Tracked on every bind, so an announcement scrolled out of view and back is reported
        // again.
        this.telemetry.trackAnnouncementView(announcement);

        holder.textTitle.setText(announcement.getTitle());
        holder.textMessage.setText(TextUtilsFrame.fromHtml(announcement.getBody()));
        // The pattern yields a full weekday name and a 12-hour time with a marker, such as Monday,
        // 3:05 PM, with no calendar date.
        holder.textDate.setText(DateHelper.formatDateInZone(announcement.getPostTime(), "EEEE, h:mm aaa", this.timezone));
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        // Swipe dismissal is delegated to SwipeHelper with this adapter, and its result is
        // returned unchanged.
        return SwipeHelper.dismissItem(this, fromPosition, toPosition);
    }
}
