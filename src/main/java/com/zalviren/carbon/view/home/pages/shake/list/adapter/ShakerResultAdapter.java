/*
 * Binds a mixed list of shake results. getItemViewType takes each item's own type to pick a
 * layout, and onBindViewHolder checks the item's class to fill the row. The adapter starts with an
 * empty list and the click listener it is given.
 */
package com.zalviren.carbon.view.home.pages.shake.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Header;
import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;

import java.util.ArrayList;

/**
 * Headers, events and users found by a shake, each in its row type.
 */
public class ShakerResultAdapter extends BaseRecyclerAdapter<ShakerResultItem, ShakerResultViewHolder> {

    public ShakerResultAdapter(ItemClickListener<ShakerResultItem> itemClickListener) {
        super(new ArrayList<>(), itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).getItemType();
    }

    @Override
    protected ShakerResultViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the header layout; every other type uses the common row layout.
        return new ShakerResultViewHolder(inflateHolderView(parent, viewType == 1 ? R.layout.item_shaker_result_header : R.layout.item_shaker_result));
    }

    @Override
    public void onBindViewHolder(@NonNull ShakerResultViewHolder holder, int position) {
        final ShakerResultItem item = itemList.get(position);
        if (item instanceof Header) {
            // Header rows set only textName, so the header layout need not hold the avatar or
            // title views.
            holder.textName.setText(((Header) item).getName());
        } else if (item instanceof User) {
            final User user = (User) item;
            holder.textName.setText(user.getFullName());
            holder.textTitle.setText(user.getTitle());
            GlideProvider.loadUrl(holder.itemView.getContext(), user.getPictureUrl(), holder.imageAvatar);
        } else if (item instanceof Event) {
            final Event event = (Event) item;
            holder.textName.setText(event.getName());
            // Clearing the title keeps a recycled row from showing a previous user's title.
            holder.textTitle.setText("");
            GlideProvider.loadUrl(holder.itemView.getContext(), event.getPictureUrl(), holder.imageAvatar);
        }
    }
}
