/*
 * Region rows showing only the name. The view type decides once, at holder creation, whether a row
 * opens and shows a chevron. The same holder is then reused only for rows of the same type.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;

/**
 * An item's locations; a location shown on a map opens it (type 1), the others do not (type 2).
 */
public class LocationListAdapter extends BaseRecyclerAdapter<Region, LocationViewHolder> {

    private final ItemClickListener<Region> itemClickListener;

    public LocationListAdapter(ArrayList<Region> regionList, ItemClickListener<Region> itemClickListener) {
        // A null region list is replaced by an empty one.
        super(regionList != null ? regionList : new ArrayList<>());
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A region with at least one map is type 1. A null or empty map list gives type 2. For
        // example, a region with two maps opens, and one with none does not.
        return ListUtils.isNotEmpty(itemList.get(position).getMapList()) ? 1 : 2;
    }

    @Override
    protected LocationViewHolder initViewHolder(ViewGroup parent, int viewType) {
        LocationViewHolder holder = new LocationViewHolder(inflateHolderView(parent, R.layout.item_location));
        if (viewType == 1) {
            // The listener gets itemList, so a tap delivers the region now at the holder's row.
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
            holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.ripple_white));
        } else {
            // Rows without a map get no listener and a flat white background instead of the
            // ripple.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        }
        holder.imageChevronEnd.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        // Only the name is bound per row; the click handling and chevron were fixed by the view
        // type.
        holder.textName.setText(itemList.get(position).getName());
    }
}
