package com.zalviren.carbon.view.home.pages.shake.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A shake result row: a header's text, or a user's or event's picture and name.
 */
public class ShakerResultViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageAvatar;
    public final TextView textName;
    public final TextView textTitle;

    public ShakerResultViewHolder(View itemView) {
        super(itemView);
        imageAvatar = itemView.findViewById(R.id.image_avatar);
        textName = itemView.findViewById(R.id.text_name);
        textTitle = itemView.findViewById(R.id.text_title);
    }
}
