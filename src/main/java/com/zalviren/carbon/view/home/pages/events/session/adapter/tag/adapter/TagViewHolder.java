package com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * One track of item_tag: a coloured pill with the track's text, or a plain circle.
 */
public class TagViewHolder extends BaseRecyclerViewHolder {

    public final TextView textTag;

    public TagViewHolder(View itemView) {
        super(itemView);
        textTag = itemView.findViewById(R.id.text_tag);
    }
}
