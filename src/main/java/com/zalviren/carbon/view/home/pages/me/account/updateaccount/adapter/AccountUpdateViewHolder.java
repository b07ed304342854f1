package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder;

/**
 * An account row with an edit and a delete icon.
 */
public class AccountUpdateViewHolder extends AccountListViewHolder {

    public final ImageView imageEdit;
    public final ImageView imageDelete;

    public AccountUpdateViewHolder(View itemView) {
        super(itemView);
        imageEdit = itemView.findViewById(R.id.image_account_edit);
        imageDelete = itemView.findViewById(R.id.image_account_delete);
    }
}
