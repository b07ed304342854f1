/*
 * Binds properties into item_base rows: the name, an icon only when there is a picture URL, and a
 * chevron only when there is a link URL. Every row gets the same click listener; the fragment's
 * listener ignores rows without a URL. The chevron shows the user which rows open.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

/**
 * A property group's rows: icon and name; a property with a link opens it.
 */
public class PropertyListAdapter extends BaseRecyclerAdapter<Property, CommonItemViewHolder> {

    private final ItemClickListener<Property> itemClickListener;

    public PropertyListAdapter(ItemClickListener<Property> itemClickListener) {
        // Starts from the base adapter's own list; no list is passed in here.
        super();
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected CommonItemViewHolder initViewHolder(ViewGroup parent, int viewType) {
        CommonItemViewHolder holder = new CommonItemViewHolder(inflateHolderView(parent, R.layout.item_base));
        // Every row is wired, whatever its URL, because the fragment's listener decides what a tap
        // does.
        ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonItemViewHolder holder, int position) {
        Property property = itemList.get(position);
        holder.textName.setText(property.getName());
        String pictureUrl = property.getPictureUrl();
        // Visibility is set in both branches because a recycled holder may carry the previous
        // row's icon state.
        if (TextUtilsFrame.isNotEmpty(pictureUrl)) {
            GlideProvider.loadImage(holder.imageIcon.getContext(), pictureUrl, holder.imageIcon,
                    new RequestOptions().placeholder(R.drawable.ic_placeholder_event_small));
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageIcon.setVisibility(View.GONE);
        }
        // The chevron follows the same URL check as the fragment's click handling, so only rows
        // that open show it.
        holder.imageChevronEnd.setVisibility(TextUtilsFrame.isNotEmpty(property.getUrl()) ? View.VISIBLE : View.GONE);
    }
}
