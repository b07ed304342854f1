/*
 * Binds each Event to an EventViewHolder. The picture URL chosen by the subclass is loaded into
 * the image, the name is set as given, and the date line is worked out from the event's location.
 * Subclasses supply the URL, the placeholder, the row layout and the loading, so this class keeps
 * only the order of binding.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.NullNumberUtils;

import java.util.ArrayList;

/**
 * Binds an event's picture, name and date, or the community label, to its card. Subclasses choose
 * the card layout, the picture and how it loads.
 */
public abstract class BaseEventListAdapter<VH extends EventViewHolder> extends BaseRecyclerAdapter<Event, VH> {

    public BaseEventListAdapter(ItemClickListener<Event> itemClickListener) {
        super(itemClickListener);
    }

    public BaseEventListAdapter(ArrayList<Event> itemList, ItemClickListener<Event> itemClickListener) {
        super(itemList, itemClickListener);
    }

    protected abstract String initEventImageUrl(Event item);

    @DrawableRes
    protected abstract int initEventPlaceholderDrawableRes();

    @LayoutRes
    protected abstract int initViewHolderLayoutId(int viewType);

    /**
     * Runs on every bind, recycled rows included, so it has to replace whatever the image showed
     * before.
     */
    protected abstract void loadUrl(ImageView imageView, String urlString);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final Event event = itemList.get(position);
        loadUrl(holder.imageEvent, initEventImageUrl(event));
        holder.textEventName.setText(event.getName());
        holder.textEventDate.setText(getDateText(event));
    }

    private String getDateText(Event event) {
        // Community events show the community label in place of a date, even when their location
        // has times.
        if (EventHelper.isEventCommunity(event)) {
            return ResourceHelper.getString(R.string.community);
        }
        final EventLocation eventLocation = event.getEventLocation();
        // A span needs a location with both times accepted by isPositive; otherwise the date line
        // is left empty rather than half filled.
        if (eventLocation != null && NullNumberUtils.isPositive(eventLocation.getStartTime())
                && NullNumberUtils.isPositive(eventLocation.getEndTime())) {
            // The location's timezone is passed along, so the span is formatted against the
            // event's zone.
            return DateHelper.formatDateSpan(eventLocation.getStartTime(), eventLocation.getEndTime(),
                    eventLocation.getTimezone());
        }
        // Empty text also clears a date left on a recycled card.
        return "";
    }
}
