/*
 * Binds every view of the wall post detail layout into the fragment's fields when constructed, and
 * clears them again in unbind. Each lookup is a required one, so a missing id or a view of the
 * wrong class makes the constructor throw instead of leaving a null field. Two views, the like
 * line and the send-comment text, also get click listeners that forward to methods on the
 * fragment. Their references are kept here so that unbind can detach those listeners. unbind works
 * once per binding; a second call throws.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class WallPostDetailToolbarFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as cleared.
   */
  private WallPostDetailToolbarFragment target;

  /**
   * Kept apart from the fragment's own field so its click listener can still be removed after
   * unbind has nulled that field.
   */
  private View viewRelativeWallPostDetailLikeLine;

  private View viewTextWallPostDetailSendComment;

  /**
   * source must be the root of an inflated layout that contains every id listed below, or a lookup
   * throws.
   */
  @UiThread
  public WallPostDetailToolbarFragment_ViewBinding(final WallPostDetailToolbarFragment target, View source) {
    this.target = target;

    // Reused for the two views that need both a typed field and a click listener.
    View view;
    // The description string is only used in the exception message when the lookup fails.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_wall_post_detail, "field 'nestedScrollView'", NestedScrollView.class);
    target.multiStateFrameLayoutPostDetail = Utils.findRequiredViewAsType(source, R.id.multi_state_wall_post_detail, "field 'multiStateFrameLayoutPostDetail'", MultiStateFrameLayout.class);
    target.relativePosterUser = Utils.findRequiredViewAsType(source, R.id.relative_wall_post_detail_poster_user, "field 'relativePosterUser'", RelativeLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_wall_post_detail_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_company, "field 'textCompany'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_date, "field 'textDate'", TextView.class);
    target.textCaption = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_caption, "field 'textCaption'", TextView.class);
    target.imagePost = Utils.findRequiredViewAsType(source, R.id.image_wall_post_detail_post, "field 'imagePost'", ImageView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_wall_post_detail_like, "field 'linearLike'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.image_wall_post_detail_like, "field 'imageLike'", ImageView.class);
    target.textLike = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_like, "field 'textLike'", TextView.class);
    target.textLikeCount = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_like_count, "field 'textLikeCount'", TextView.class);
    target.linearComment = Utils.findRequiredViewAsType(source, R.id.linear_wall_post_detail_comment, "field 'linearComment'", LinearLayout.class);
    target.imageComment = Utils.findRequiredViewAsType(source, R.id.image_wall_post_detail_comment, "field 'imageComment'", ImageView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_comment, "field 'textComment'", TextView.class);
    target.textCommentCount = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_comment_count, "field 'textCommentCount'", TextView.class);
    target.imageMoreDots = Utils.findRequiredViewAsType(source, R.id.image_wall_post_detail_more_dots, "field 'imageMoreDots'", ImageView.class);
    // Found untyped first so the same View can be cast into the field and also receive a listener;
    // castView checks the class separately.
    view = Utils.findRequiredView(source, R.id.relative_wall_post_detail_like_line, "field 'relativeLikeLine' and method 'onRelativeLikeLine'");
    target.relativeLikeLine = Utils.castView(view, R.id.relative_wall_post_detail_like_line, "field 'relativeLikeLine'", RelativeLayout.class);
    viewRelativeWallPostDetailLikeLine = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // posted back after the first, so a quick double tap calls onRelativeLikeLine once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelativeLikeLine();
      }
    });
    target.textLineLikeCount = Utils.findRequiredViewAsType(source, R.id.text_wall_post_detail_like_line_count, "field 'textLineLikeCount'", TextView.class);
    target.frameCommentList = Utils.findRequiredViewAsType(source, R.id.frame_wall_post_detail_comment, "field 'frameCommentList'", FrameLayout.class);
    target.editCommentInput = Utils.findRequiredViewAsType(source, R.id.edit_wall_post_detail_input_comment, "field 'editCommentInput'", EditText.class);
    // Same pattern as the like line: a typed field, a kept reference, and a debounced listener
    // that calls onTextSendCommentClick.
    view = Utils.findRequiredView(source, R.id.text_wall_post_detail_send_comment, "field 'textSendComment' and method 'onTextSendCommentClick'");
    target.textSendComment = Utils.castView(view, R.id.text_wall_post_detail_send_comment, "field 'textSendComment'", TextView.class);
    viewTextWallPostDetailSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextSendCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the fields below be cleared through it after this.target has
    // been set to null.
    WallPostDetailToolbarFragment target = this.target;
    // A second unbind stops here; otherwise the listener references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree, so the views can be
    // collected while the fragment object lives on.
    target.nestedScrollView = null;
    target.multiStateFrameLayoutPostDetail = null;
    target.relativePosterUser = null;
    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textDate = null;
    target.textCaption = null;
    target.imagePost = null;
    target.linearLike = null;
    target.imageLike = null;
    target.textLike = null;
    target.textLikeCount = null;
    target.linearComment = null;
    target.imageComment = null;
    target.textComment = null;
    target.textCommentCount = null;
    target.imageMoreDots = null;
    target.relativeLikeLine = null;
    target.textLineLikeCount = null;
    target.frameCommentList = null;
    target.editCommentInput = null;
    target.textSendComment = null;

    // Listeners are removed through the kept references, since the matching fragment fields were
    // already nulled above.
    viewRelativeWallPostDetailLikeLine.setOnClickListener(null);
    viewRelativeWallPostDetailLikeLine = null;
    viewTextWallPostDetailSendComment.setOnClickListener(null);
    viewTextWallPostDetailSendComment = null;
  }
}
