/*
 * Concrete adapter for the event rows. Each card uses the item_event layout and shows the event's
 * big picture through Glide, with the event placeholder drawable while it loads.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.manager.GlideProvider;

/**
 * Wide event cards with the event's big picture.
 */
public class EventListAdapter extends BaseEventListAdapter<EventViewHolder> {

    public EventListAdapter(ItemClickListener<Event> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected String initEventImageUrl(Event item) {
        return item.getBigPictureUrl();
    }

    @Override
    protected int initEventPlaceholderDrawableRes() {
        return R.drawable.ic_placeholder_event;
    }

    @Override
    protected int initViewHolderLayoutId(int viewType) {
        // viewType is not used; every row takes the same layout.
        return R.layout.item_event;
    }

    @Override
    protected void loadUrl(ImageView imageView, String urlString) {
        // The placeholder option is passed together with GlideProvider's default options for each
        // load.
        GlideProvider.loadImage(imageView.getContext(), urlString, imageView,
                RequestOptions.placeholderOf(initEventPlaceholderDrawableRes()), GlideProvider.getDefaultOptions());
    }

    @Override
    protected EventViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(inflateHolderView(parent, initViewHolderLayoutId(viewType)));
    }
}
