/*
 * Finds an account row's icon and name views by id once, when the holder is created, and keeps
 * them as final fields for binding; AccountUpdateViewHolder extends it with edit and delete
 * buttons.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * An account row: the icon of its type and its name.
 */
public class AccountListViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageIcon;
    public final TextView textName;

    public AccountListViewHolder(View itemView) {
        super(itemView);
        imageIcon = itemView.findViewById(R.id.image_account_icon);
        textName = itemView.findViewById(R.id.text_account_name);
    }
}
