package com.zalviren.carbon.view.home.pages.me.account.base.adapter;

import android.view.ViewGroup;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

/**
 * My accounts, one row each with the icon of its type; a tap hands the account to the click
 * listener. Subclasses choose the row layout and the text shown.
 */
public class AccountListAdapter extends BaseRecyclerAdapter<Account, AccountListViewHolder> {

    public AccountListAdapter() {
    }

    public AccountListAdapter(ItemClickListener<Account> itemClickListener) {
        super(itemClickListener);
    }

    /**
     * The row's text: the account's full address.
     */
    protected String getName(Account account) {
        return AccountHelper.getFullDetail(account.getTypeId(), account.getDetail());
    }

    @Override
    protected AccountListViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new AccountListViewHolder(inflateHolderView(parent, R.layout.item_account));
    }

    @Override
    public void onBindViewHolder(AccountListViewHolder holder, int position) {
        Account account = itemList.get(position);
        holder.textName.setText(getName(account));
        holder.imageIcon.setImageResource(AccountHelper.getDrawableResource(account.getTypeId()));
    }
}
