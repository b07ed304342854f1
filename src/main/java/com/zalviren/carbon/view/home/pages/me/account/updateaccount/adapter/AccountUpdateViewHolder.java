/*
 * Adds the edit and delete buttons to the account row: the base constructor finds the icon and
 * name first, then this one looks up both button views by id.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter;

import android.view.View;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder;

/**
 * An account row with an edit and a delete button.
 */
public class AccountUpdateViewHolder extends AccountListViewHolder {

    public final View imageEdit;
    public final View imageDelete;

    public AccountUpdateViewHolder(View itemView) {
        super(itemView);
        imageEdit = itemView.findViewById(R.id.image_account_edit);
        imageDelete = itemView.findViewById(R.id.image_account_delete);
    }
}
