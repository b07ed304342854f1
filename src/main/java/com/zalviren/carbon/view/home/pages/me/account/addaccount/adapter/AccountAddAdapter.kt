/*
 * Adapts the shared account list for an add-account screen. Each row inflates item_add_account
 * into a holder that reuses the base list holder, each row's title comes from the helper's visible
 * name for the account's type id, and swipe dismissal is handed to SwipeHelper with this adapter.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Account
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.widget.swipe.SwipeHelper

/**
 * An adapter that supports add account view holders.
 */
class AccountAddAdapter(
        accountAddItemClickListener: BaseRecyclerAdapter.ItemClickListener<Account>
) : AccountListAdapter(accountAddItemClickListener) {

    /**
     * The name depends only on typeId, so two accounts of the same type show the same title.
     */
    override fun getName(account: Account) = AccountHelper.getVisibleName(account.typeId)

    override fun initViewHolder(parent: ViewGroup, viewType: Int): AccountAddViewHolder =
            AccountAddViewHolder(inflateHolderView(parent, R.layout.item_add_account))

    override fun onItemDismiss(fromPosition: Int, toPosition: Int) =
            SwipeHelper.onItemDismiss(this, fromPosition, toPosition)

    class AccountAddViewHolder(itemView: View) : AccountListViewHolder(itemView)

}
