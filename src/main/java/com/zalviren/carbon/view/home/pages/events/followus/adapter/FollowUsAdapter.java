/*
 * Adapts SocialAccount entries to item_social_account rows. Each holder gets its click wiring when
 * it is created, and binding a position only sets the row's icon and text.
 */
package com.zalviren.carbon.view.home.pages.events.followus.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;

/**
 * The event's social accounts, each with its network's icon; a tap hands the account on.
 */
public class FollowUsAdapter extends BaseRecyclerAdapter<SocialAccount, FollowUsViewHolder> {

    private final ItemClickListener<SocialAccount> itemClickListener;

    public FollowUsAdapter(ItemClickListener<SocialAccount> itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected FollowUsViewHolder initViewHolder(ViewGroup parent, int viewType) {
        FollowUsViewHolder holder = new FollowUsViewHolder(inflateHolderView(parent, R.layout.item_social_account));
        // Set once when the holder is made rather than on every bind, so a recycled row keeps a
        // single listener; the holder and itemList are passed along with it.
        ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FollowUsViewHolder holder, int position) {
        SocialAccount account = itemList.get(position);
        // The icon comes from the account's type id through AccountHelper, and the text is the
        // account's detail.
        holder.imageIcon.setImageResource(AccountHelper.getDrawableResource(account.getTypeId()));
        holder.textName.setText(account.getDetail());
    }
}
