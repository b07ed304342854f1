package com.zalviren.carbon.view.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A plain row of item_base: an icon, a name and the chevron of a row that opens.
 */
public class CommonItemViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageIcon;

    public final TextView textName;

    public final ImageView imageChevronEnd;

    public CommonItemViewHolder(View itemView) {
        super(itemView);
        imageIcon = itemView.findViewById(R.id.image_icon);
        textName = itemView.findViewById(R.id.text_name);
        imageChevronEnd = itemView.findViewById(R.id.image_chevron_end);
    }
}
