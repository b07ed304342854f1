/*
 * Holds the seventeen views of one wall post row, so binding code can set them without searching
 * the row again. The constructor resolves each view once, by id, from the inflated row. The fields
 * are final, so a holder stays tied to the same row views while the list recycles it from post to
 * post.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A wall post of item_wall_post: the poster, date, caption and photo, the like and comment
 * buttons with their counts and the more-options dots.
 */
public class PostViewHolder extends BaseRecyclerViewHolder {

    public final RelativeLayout relativePosterUser;

    public final ImageView imageAvatar;

    public final TextView textFullName;

    public final TextView textTitle;

    public final TextView textCompany;

    public final TextView textDate;

    public final ImageView imageMoreDots;

    public final TextView textCaption;

    public final ImageView imagePost;

    public final TextView textLikeCount;

    public final TextView textCommentCount;

    /**
     * The like and comment buttons each have a container with an icon and a label inside it, so
     * the whole button and each part inside it can be reached separately.
     */
    public final LinearLayout linearLike;

    public final ImageView imageLike;

    public final TextView textLike;

    public final LinearLayout linearComment;

    public final ImageView imageComment;

    public final TextView textComment;

    public PostViewHolder(View itemView) {
        // The row view goes to the base holder first; every lookup after it searches only this
        // row, so the same ids in other rows never match.
        super(itemView);
        // findViewById returns null for an id that is absent from the row, so a layout without one
        // of these ids leaves that field null instead of failing.
        relativePosterUser = itemView.findViewById(R.id.relative_poster_user);
        imageAvatar = itemView.findViewById(R.id.image_avatar);
        textFullName = itemView.findViewById(R.id.text_full_name);
        textTitle = itemView.findViewById(R.id.text_title);
        textCompany = itemView.findViewById(R.id.text_company);
        textDate = itemView.findViewById(R.id.text_date);
        imageMoreDots = itemView.findViewById(R.id.image_more_dots);
        textCaption = itemView.findViewById(R.id.text_caption);
        imagePost = itemView.findViewById(R.id.image_post);
        textLikeCount = itemView.findViewById(R.id.text_like_count);
        textCommentCount = itemView.findViewById(R.id.text_comment_count);
        linearLike = itemView.findViewById(R.id.linear_like);
        imageLike = itemView.findViewById(R.id.image_like);
        textLike = itemView.findViewById(R.id.text_like);
        linearComment = itemView.findViewById(R.id.linear_comment);
        imageComment = itemView.findViewById(R.id.image_comment);
        textComment = itemView.findViewById(R.id.text_comment);
    }
}
