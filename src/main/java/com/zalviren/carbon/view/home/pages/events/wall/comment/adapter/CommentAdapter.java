/*
 * Binds comments to list rows, showing each comment's text, its relative age, and its author's
 * avatar and name. The adapter opens its own Realm instance in the constructor to resolve each
 * comment's attendee and closes it in unbindAdapter. The session user is read once at
 * construction, and swiping is enabled only on rows whose author equals that user. A swipe-dismiss
 * passes the comment at that position to the dismiss listener.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import io.realm.Realm;

import java.util.ArrayList;

public class CommentAdapter extends BaseRecyclerAdapter<Comment, CommentViewHolder> {

	/**
	 * Zone in which each comment's creation timestamp is interpreted before its age is computed.
	 */
	private final String timezone;
	private final Realm realm;
	/**
	 * Captured once, so a later session change does not affect rows bound by this adapter.
	 */
	private final User user;
	private final ItemClickListener<Comment> itemDismissListener;

	public CommentAdapter(ArrayList<Comment> commentList, ItemClickListener<Comment> itemClickListener, String timezone, ItemClickListener<Comment> itemDismissListener) {
		super(commentList, itemClickListener);
		Logger.debug(TAG, "CommentAdapter() called with: commentList = [" + commentList + "], itemClickListener = [" + itemClickListener + "], timezone = [" + timezone + "], itemDismissListener = [" + itemDismissListener + "]");
		this.timezone = timezone;
		realm = Realm.getDefaultInstance();
		user = SessionManager.getCurrentUser();
		this.itemDismissListener = itemDismissListener;
	}

	@Override
	public boolean onItemDismiss(int position) {
		// Passes the comment at the dismissed position to the dismiss listener and always reports
		// the dismiss as handled.
		ListUtils.notifyItemClicked(position, itemDismissListener, itemList);
		return true;
	}

	@Override
	public boolean onItemDismiss(int fromPosition, int toPosition) {
		// The two-position overload is handed entirely to SwipeHelper.
		return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
	}

	@Override
	public void unbindAdapter() {
		super.unbindAdapter();
		// Closed after the base unbind so the adapter's own teardown runs while Realm is still
		// open.
		RealmInteractorImpl.closeRealmInstance(realm);
	}

	@Override
	protected CommentViewHolder initViewHolder(ViewGroup parent, int viewType) {
		return new CommentViewHolder(inflateHolderView(parent, R.layout.item_comment));
	}

	@Override
	public void onBindViewHolder(@NonNull final CommentViewHolder holder, int position) {
		Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
		Comment comment = itemList.get(position);

		holder.textComment.setText(comment.getCaption());
		// createdAt is stored as text and parsed as a long, so a non-numeric value throws here.
		// The shown age is the span between now and that instant, converted into the adapter's
		// timezone.
		holder.textDate.setText(DateHelper.getRelativeTimeSpan(DateHelper.toDate(ChatHelper.getNowForChat()), DateHelper.toDateInZone(Long.parseLong(comment.getCreatedAt()), this.timezone)));

		// The author is resolved through the adapter's Realm; a null result selects the
		// unknown-user branch below.
		Attendee attendee = comment.getAttendee(realm);
		if (attendee != null) {
			User user = attendee.getUser();

			// The avatar is cropped to a circle, and the placeholder shows until the image loads.
			GlideProvider.loadImage(holder.imageAvatar.getContext(), user.getPictureUrl(), holder.imageAvatar, RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));

			holder.textFullName.setText(user.getFullName());

			// Only the author's own comments can be swiped away
			holder.setSwipeEnabled(this.user.equals(user));

		} else {

			// Comments without a resolvable attendee show the unknown user and can never be
			// swiped, even one written by the current user.
			User user = User.getUnknownUser();
			GlideProvider.loadImage(holder.imageAvatar.getContext(), user.getPictureUrl(), holder.imageAvatar, RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.ic_placeholder_avatar));

			holder.textFullName.setText(user.getFullName());

			holder.setSwipeEnabled(false);
		}
	}
}
