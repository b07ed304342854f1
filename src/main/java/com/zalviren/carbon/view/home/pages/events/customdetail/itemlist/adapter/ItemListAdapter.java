/*
 * Binds related items into rows of the shared custom-list layout and decides per row whether it
 * can be opened. getItemViewType asks ListItemHelper whether the item is clickable. initViewHolder
 * fixes the click wiring, background and chevron once, when the holder is created. This holds
 * because RecyclerView only reuses a holder for rows of the same view type. onBindViewHolder fills
 * the icon, name and info on every bind. It fills the track, bookmark and note markers only when
 * isComponentList is true.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListItemViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * The related items of a session, item or map region, in the rows of the custom lists; an item
 * that opens (type 1) has a ripple and a chevron. Attachments (no component list) show no track,
 * favourite or note.
 */
public class ItemListAdapter extends BaseRecyclerAdapter<Item, CustomListItemViewHolder> {

    private final ItemClickListener<Item> itemClickListener;
    /**
     * When false, the rows are attachments and the track, favourite and note markers stay hidden.
     */
    private final boolean isComponentList;

    public ItemListAdapter(ArrayList<Item> itemList, ItemClickListener<Item> itemClickListener, boolean isComponentList) {
        // A null list is replaced by an empty one, so itemList.get and the row count never meet
        // null.
        super(itemList != null ? itemList : new ArrayList<>());
        this.itemClickListener = itemClickListener;
        this.isComponentList = isComponentList;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 rows open and type 2 rows do not. The type fixes the holder's wiring at creation,
        // so if an item's clickability changes, the row must be re-laid out to get a holder of the
        // other type.
        return ListItemHelper.isItemClickable(itemList.get(position)) ? 1 : 2;
    }

    @Override
    protected CustomListItemViewHolder initViewHolder(ViewGroup parent, int viewType) {
        CustomListItemViewHolder holder = new CustomListItemViewHolder(inflateHolderView(parent, R.layout.item_custom_list));
        if (viewType == 1) {
            // The listener gets itemList, so a tap can be mapped to the item under the holder
            // rather than the item it was created for.
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
            holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
        } else {
            // Non-opening rows get no listener and a flat white background, so they give no touch
            // feedback.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        }
        holder.imageChevronEnd.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomListItemViewHolder holder, int position) {
        Item item = itemList.get(position);
        GlideProvider.loadImage(holder.imageIcon.getContext(), item.getPictureUrl(), holder.imageIcon,
                new RequestOptions().placeholder(R.drawable.ic_placeholder_event_small));
        holder.textName.setText(item.getName());
        TextUtilsFrame.setTextOrGone(item.getInfo(), holder.textInfo);

        List<Track> tracks = item.getTracks();
        // Only the first track is shown. A null or empty track list, or an attachment row, hides
        // the label.
        if (isComponentList && ListUtils.isNotEmpty(tracks)) {
            holder.textCategory.setText(tracks.get(0).getName());
            holder.textCategory.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, because a recycled holder may still carry an
            // earlier row's track name.
            holder.textCategory.setText("");
            holder.textCategory.setVisibility(View.GONE);
        }

        // Forcing null for attachments lets the same null check below hide both icons.
        ItemExchange itemExchange = isComponentList ? item.getItemExchange() : null;
        holder.imageFavorite.setVisibility(itemExchange != null && itemExchange.isBookmark() ? View.VISIBLE : View.GONE);
        // The note icon appears only for a non-empty note; a bookmark without a note shows only
        // the favourite icon.
        holder.imageNote.setVisibility(itemExchange != null && TextUtilsFrame.isNotEmpty(itemExchange.getNote()) ? View.VISIBLE : View.GONE);
    }
}
