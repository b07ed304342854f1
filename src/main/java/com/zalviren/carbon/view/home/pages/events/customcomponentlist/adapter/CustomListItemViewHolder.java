/*
 * Finds the seven views of an item row by id once, in the constructor, and keeps them in public
 * final fields for the code that binds the row.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * An item row of item_custom_list: picture, name, info, first track, favourite and note marks and
 * the chevron of a row that opens.
 */
public class CustomListItemViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageIcon;

    public final TextView textName;

    public final TextView textInfo;

    public final TextView textCategory;

    public final ImageView imageFavorite;

    public final ImageView imageNote;

    public final ImageView imageChevronEnd;

    /**
     * findViewById searches the whole row view and returns the first match. The ids must therefore
     * be unique within the row's layout; an id the layout lacks leaves its field null for the life
     * of the holder.
     */
    public CustomListItemViewHolder(View itemView) {
        super(itemView);
        imageIcon = itemView.findViewById(R.id.image_icon);
        textName = itemView.findViewById(R.id.text_name);
        textInfo = itemView.findViewById(R.id.text_info);
        textCategory = itemView.findViewById(R.id.text_category);
        imageFavorite = itemView.findViewById(R.id.image_favorite);
        imageNote = itemView.findViewById(R.id.image_note);
        imageChevronEnd = itemView.findViewById(R.id.image_chevron_end);
    }
}
