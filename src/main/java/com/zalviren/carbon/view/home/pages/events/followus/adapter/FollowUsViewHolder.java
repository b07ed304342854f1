/*
 * Holds the two child views of a social account row, looked up once so that binding does not
 * search the view tree again.
 */
package com.zalviren.carbon.view.home.pages.events.followus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A social account row of item_social_account: the network's icon and the account.
 */
public class FollowUsViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageIcon;

    public final TextView textName;

    /**
     * findViewById returns null when the layout lacks the id, and the final field then stays null.
     */
    public FollowUsViewHolder(View itemView) {
        super(itemView);
        imageIcon = itemView.findViewById(R.id.image_icon);
        textName = itemView.findViewById(R.id.text_name);
    }
}
