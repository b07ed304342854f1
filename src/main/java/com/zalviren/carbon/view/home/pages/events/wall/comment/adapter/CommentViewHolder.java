/*
 * Holds the four views of a comment row, looked up once in the constructor, plus a swipe flag that
 * CommentListFragment's touch callback reads to decide whether the row may be swiped.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A comment row of item_comment. Only a row whose swipe is enabled (one's own comment) can be
 * swiped away.
 */
public class CommentViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageAvatar;

    public final TextView textFullName;

    public final TextView textComment;

    public final TextView textDate;

    /**
     * false until setSwipeEnabled is called. Because RecyclerView reuses holders, the flag has to
     * be set on every bind, or a row keeps the previous comment's value.
     */
    private boolean isSwipeEnabled;

    public CommentViewHolder(View itemView) {
        super(itemView);
        imageAvatar = itemView.findViewById(R.id.image_avatar);
        textFullName = itemView.findViewById(R.id.text_full_name);
        textComment = itemView.findViewById(R.id.text_comment);
        textDate = itemView.findViewById(R.id.text_date);
    }

    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        isSwipeEnabled = swipeEnabled;
    }
}
