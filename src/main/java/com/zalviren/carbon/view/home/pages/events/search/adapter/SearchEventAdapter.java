/*
 * Fills the base event list with search result rows. Each row uses the item_event_line layout and
 * shows the event's picture through Glide, with the small event placeholder while it loads. Each
 * row also gets a second click target on its join button. The first listener goes to the base
 * class and the second is attached to each holder's join button once, when the holder is created,
 * not on every bind.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;

/**
 * Search result rows. A tap on the row opens the event, a tap on its join button joins it.
 */
public class SearchEventAdapter extends BaseEventListAdapter<SearchEventViewHolder> {

    private final ItemClickListener<Event> joinClickListener;

    public SearchEventAdapter(ItemClickListener<Event> itemClickListener, ItemClickListener<Event> joinClickListener) {
        super(itemClickListener);
        this.joinClickListener = joinClickListener;
    }

    @Override
    protected String initEventImageUrl(Event item) {
        return item.getPictureUrl();
    }

    @Override
    protected int initEventPlaceholderDrawableRes() {
        return R.drawable.ic_placeholder_event_small;
    }

    @Override
    protected int initViewHolderLayoutId(int viewType) {
        // viewType is ignored: every row uses the same layout.
        return R.layout.item_event_line;
    }

    @Override
    protected void loadUrl(ImageView imageView, String urlString) {
        // The placeholder is taken from initEventPlaceholderDrawableRes, so the two cannot drift
        // apart.
        GlideProvider.loadImage(imageView.getContext(), urlString, imageView,
                RequestOptions.placeholderOf(initEventPlaceholderDrawableRes()), GlideProvider.getDefaultOptions());
    }

    @Override
    protected SearchEventViewHolder initViewHolder(ViewGroup parent, int viewType) {
        final SearchEventViewHolder holder = new SearchEventViewHolder(inflateHolderView(parent, initViewHolderLayoutId(viewType)));
        ListUtils.setItemClickListener(holder.buttonJoin, holder, joinClickListener, itemList);
        return holder;
    }
}
