/*
 * Binds wall posts to rows showing the caption, the post's age, an optional picture, like and
 * comment counts, and the poster's avatar and details. The like and comment icons are highlighted
 * when the signed-in user is among the likers or commenters. The constructor opens a Realm
 * instance and captures the session user, and every bind shares both. The Realm is released in
 * unbindAdapter, so that call must come after the last bind. Tap listeners are wired once per
 * holder, and each bind resets every view it touches so recycled rows never keep the previous
 * post's state.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import io.realm.Realm;

import java.util.List;

public class WallPostAdapter extends BaseRecyclerAdapter<Post, PostViewHolder> {

    /**
     * Listeners for the four tappable areas of a row, attached once per holder in initViewHolder;
     * the whole-row listener goes to the base class instead.
     */
    private ItemClickListener<Post> likeClickListener;

    private ItemClickListener<Post> commentClickListener;

    private ItemClickListener<Post> moreOptionsClickListener;

    private ItemClickListener<Post> posterUserClickListener;

    /**
     * Event timezone used to read each post's creation time before its relative age is computed.
     */
    private String timezone;

    /**
     * Opened in the constructor and passed to the Post and Comment attendee lookups during
     * binding; it stays open until unbindAdapter.
     */
    private Realm realm;
    /**
     * Signed-in user captured once at construction. Highlighting calls equals on it, so it must
     * not be null, and a later session change is not seen by this adapter.
     */
    private User user;

    public WallPostAdapter(String timezone, ItemClickListener<Post> clickListener, ItemClickListener<Post> likeClickListener, ItemClickListener<Post> commentClickListener,
                           ItemClickListener<Post> moreOptionsClickListener, ItemClickListener<Post> posterUserClickListener) {
        super(clickListener);
        this.timezone = timezone;
        this.likeClickListener = likeClickListener;
        this.commentClickListener = commentClickListener;
        this.moreOptionsClickListener = moreOptionsClickListener;
        this.posterUserClickListener = posterUserClickListener;

        realm = Realm.getDefaultInstance();
        user = SessionManager.getCurrentUser();
    }

    @Override
    public void unbindAdapter() {
        super.unbindAdapter();
        // Closes the instance opened in the constructor; any bind after this would hand a closed
        // Realm to the attendee lookups.
        RealmInteractorImpl.closeRealmInstance(realm);
    }

    @Override
    protected PostViewHolder initViewHolder(ViewGroup parent, int viewType) {
        PostViewHolder holder = new PostViewHolder(inflateHolderView(parent, R.layout.item_wall_post));

        // Wiring happens here rather than on bind so a recycled holder is not rewired each time;
        // each call gets the holder and itemList instead of a fixed post, since the holder later
        // shows other posts.
        ListUtils.setItemClickListener(holder.linearLike, holder, likeClickListener, itemList);
        ListUtils.setItemClickListener(holder.linearComment, holder, commentClickListener, itemList);
        ListUtils.setItemClickListener(holder.imageMoreDots, holder, moreOptionsClickListener, itemList);
        ListUtils.setItemClickListener(holder.relativePosterUser, holder, posterUserClickListener, itemList);

        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull PostViewHolder holder, int position) {

        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        final Post post = itemList.get(position);

        TextUtilsFrame.setTextOrGone(post.getCaption(), holder.textCaption);

        // Age is the span from the chat clock's current time to the creation time read in the
        // event timezone; created 09:00 there with now at 10:00 gives a one-hour span.
        holder.textDate.setText(DateHelper.getRelativeTimeSpan(DateHelper.toDate(ChatHelper.getNowForChat()), DateHelper.toDateInZone(post.getCreatedAt(), timezone)));

        // Image
        String imageUrl = post.getPictureUrl();
        if (TextUtilsFrame.isNotEmpty(imageUrl)) {
            GlideProvider.loadImage(holder.imagePost.getContext(), imageUrl, holder.imagePost,
                    new RequestOptions().placeholder(R.drawable.ic_placeholder_square));

            holder.imagePost.setVisibility(View.VISIBLE);
        } else {

            // Clearing the drawable as well as hiding the view stops a recycled row from keeping
            // the previous post's picture.
            holder.imagePost.setVisibility(View.GONE);
            holder.imagePost.setImageDrawable(null);
        }

        // Likes
        List<Attendee> likersList = post.getLikers();
        if (ListUtils.isNotEmpty(likersList)) {
            int likerSize = likersList.size();
            // The size is both the plural selector and the format argument, so 3 likers picks the
            // plural form for 3 and fills in 3.
            holder.textLikeCount.setText(ResourceHelper.getQuantityString(R.plurals.wall_like_count, likerSize, likerSize));
            holder.textLikeCount.setVisibility(View.VISIBLE);

            // check the like status
            boolean isLike = false;
            // Stops at the first liker whose user equals the session user; under the equals
            // contract a liker with a null user never matches.
            for (Attendee attendee : likersList) {
                User likerUser = attendee.getUser();

                if (user.equals(likerUser)) {
                    isLike = true;
                    break;
                }
            }

            if (isLike) {

                holder.textLike.setTextColor(ResourceHelper.getColor(R.color.like_active));
                holder.imageLike.setImageResource(R.drawable.ic_like_active);
            } else {

                holder.textLike.setTextColor(ResourceHelper.getColor(R.color.dark_gray));
                holder.imageLike.setImageResource(R.drawable.ic_like);
            }

        } else {

            // No likers: restore the inactive look and clear the count so a recycled row shows no
            // stale number.
            holder.textLike.setTextColor(ResourceHelper.getColor(R.color.dark_gray));
            holder.imageLike.setImageResource(R.drawable.ic_like);

            holder.textLikeCount.setVisibility(View.GONE);
            holder.textLikeCount.setText("");
        }

        // Comment
        List<Comment> commentList = post.getComments();
        if (ListUtils.isNotEmpty(commentList)) {
            int commentSize = commentList.size();
            holder.textCommentCount.setText(ResourceHelper.getQuantityString(R.plurals.wall_comment_count, commentSize, commentSize));
            holder.textCommentCount.setVisibility(View.VISIBLE);

            // check the comment status
            boolean isComment = false;
            for (Comment comment : commentList) {

                // Commenters are resolved through the adapter's Realm; a comment without an
                // attendee is skipped and never counts as the current user's.
                Attendee attendee = comment.getAttendee(realm);
                if (attendee != null) {

                    User commentUser = attendee.getUser();

                    if (user.equals(commentUser)) {
                        isComment = true;
                        break;
                    }
                }
            }

            if (isComment) {

                holder.textComment.setTextColor(ResourceHelper.getColor(R.color.comment_active));
                holder.imageComment.setImageResource(R.drawable.ic_comment_active);
            } else {

                holder.textComment.setTextColor(ResourceHelper.getColor(R.color.dark_gray));
                holder.imageComment.setImageResource(R.drawable.ic_comment);
            }

        } else {

            holder.textComment.setTextColor(ResourceHelper.getColor(R.color.dark_gray));
            holder.imageComment.setImageResource(R.drawable.ic_comment);

            holder.textCommentCount.setVisibility(View.GONE);
            holder.textCommentCount.setText("");
        }

        // Poster User Info
        Context context = holder.imageAvatar.getContext();
        int placeholder = R.drawable.ic_placeholder_avatar;
        // The placeholder is loaded first so a recycled row drops the previous poster's avatar
        // even when no poster attendee is found below.
        GlideProvider.loadDrawable(context, placeholder, holder.imageAvatar,
                RequestOptions.circleCropTransform(),
                new RequestOptions().placeholder(placeholder));

        Attendee posterAttendee = post.getAttendee(realm);
        if (posterAttendee != null) {

            User posterUser = posterAttendee.getUser();

            // Replaces the placeholder with the poster's picture, keeping the same circle crop.
            GlideProvider.loadImage(holder.imageAvatar.getContext(), posterUser.getPictureUrl(), holder.imageAvatar,
                    RequestOptions.circleCropTransform(),
                    new RequestOptions().placeholder(placeholder));

            holder.textFullName.setText(posterUser.getFullName());
            TextUtilsFrame.setTextOrGone(posterUser.getTitle(), holder.textTitle);
            TextUtilsFrame.setTextOrGone(posterUser.getCompany(), holder.textCompany);
        } else {

            // Without a poster attendee the row shows the fallback user's name, title and company,
            // and the avatar stays as the placeholder.
            final User unknownUser = User.getUnknownUser();
            holder.textFullName.setText(unknownUser.getFullName());
            TextUtilsFrame.setTextOrGone(unknownUser.getTitle(), holder.textTitle);
            TextUtilsFrame.setTextOrGone(unknownUser.getCompany(), holder.textCompany);
        }
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        // Swipe removal is delegated to SwipeHelper with this adapter and both positions.
        return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
    }
}
