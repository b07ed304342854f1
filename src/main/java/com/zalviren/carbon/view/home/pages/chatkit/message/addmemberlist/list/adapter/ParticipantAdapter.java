/*
 * Binds AttendeeItem rows into ParticipantViewHolder rows inside a selection adapter, with
 * deselect and multi-selection both switched on. initViewHolder inflates item_participant.
 * onBindViewHolder fills the name, title and avatar from the item's user, clears them when there
 * is no user, and then copies the item's selected flag into the checkbox.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.provider.adapter.BaseSelectionRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;

/**
 * Connections to pick for a chat; a tap toggles the row's pick, several rows can be picked.
 */
public class ParticipantAdapter<T extends AttendeeItem> extends BaseSelectionRecyclerAdapter<T, ParticipantViewHolder> {

    public ParticipantAdapter(ItemClickListener<T> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected boolean isDeselectActive() {
        return true;
    }

    @Override
    protected boolean isMultiSelectionActive() {
        return true;
    }

    @Override
    protected ParticipantViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new ParticipantViewHolder(inflateHolderView(parent, R.layout.item_participant));
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantViewHolder holder, int position) {
        final T item = itemList.get(position);
        final User user = item.getUser();
        if (user != null) {
            holder.textName.setText(user.getFullName());
            holder.textTitle.setText(user.getTitle());
            GlideProvider.loadUrl(holder.itemView.getContext(), user.getPictureUrl(), holder.imageAvatar);
        } else {
            holder.textName.setText(null);
            holder.textTitle.setText(null);
            holder.imageAvatar.setImageDrawable(null);
        }
        // The checkbox takes its state from the item rather than from the view, so it stays
        // correct after the holder is reused.
        holder.checkSelected.setChecked(item.isSelected());
    }
}
