/*
 * Holds the four child views of an item_participant row. They are looked up by id once, in the
 * constructor, so ParticipantAdapter can set them on each bind without searching the layout again.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A connection that can be picked for a chat: avatar, name, title and the pick mark.
 */
public class ParticipantViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageAvatar;
    public final TextView textName;
    public final TextView textTitle;
    public final CheckBox checkSelected;

    /**
     * findViewById returns null for an id that is not in the inflated layout, so item_participant
     * has to contain all four ids.
     */
    public ParticipantViewHolder(View itemView) {
        super(itemView);
        imageAvatar = itemView.findViewById(R.id.image_avatar);
        textName = itemView.findViewById(R.id.text_name);
        textTitle = itemView.findViewById(R.id.text_title);
        checkSelected = itemView.findViewById(R.id.check_selected);
    }
}
