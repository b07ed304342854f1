package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A location row of item_location: the region's name and the chevron of a row that opens.
 */
public class LocationViewHolder extends BaseRecyclerViewHolder {

    public final TextView textName;

    public final ImageView imageChevronEnd;

    public LocationViewHolder(View itemView) {
        super(itemView);
        textName = itemView.findViewById(R.id.text_name);
        imageChevronEnd = itemView.findViewById(R.id.image_chevron_end);
    }
}
