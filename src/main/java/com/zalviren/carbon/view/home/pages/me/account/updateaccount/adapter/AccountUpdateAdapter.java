/*
 * Adapts the shared account list adapter for the update screen: rows show each account's detail
 * and carry edit and delete icons, each wired to a listener given at construction. Swipe dismissal
 * is handed to SwipeHelper.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter;

import android.view.ViewGroup;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

public class AccountUpdateAdapter extends AccountListAdapter {

    private BaseRecyclerAdapter.ItemClickListener<Account> itemEditClickListener;
    private BaseRecyclerAdapter.ItemClickListener<Account> itemDeleteClickListener;

    /**
     * The private no-arg constructor leaves the two-listener constructor as the only one outside
     * callers can use.
     */
    private AccountUpdateAdapter() {
    }

    @Override
    protected String getName(Account object) {
        return object.getDetail();
    }

    public AccountUpdateAdapter(ItemClickListener<Account> itemEditClickListener, ItemClickListener<Account> itemDeleteClickListener) {
        this.itemEditClickListener = itemEditClickListener;
        this.itemDeleteClickListener = itemDeleteClickListener;
    }

    @Override
    protected AccountUpdateViewHolder initViewHolder(ViewGroup parent, int viewType) {
        AccountUpdateViewHolder holder = new AccountUpdateViewHolder(
                inflateHolderView(parent, R.layout.item_update_account)
        );

        // Listeners are bound once for each created holder, with itemList passed along, rather
        // than on every bind.
        ListUtils.setItemClickListener(holder.imageEdit, holder, itemEditClickListener, itemList);
        ListUtils.setItemClickListener(holder.imageDelete, holder, itemDeleteClickListener, itemList);

        return holder;
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        // The boolean result comes straight from SwipeHelper, given this adapter and both
        // positions.
        return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
    }
}
