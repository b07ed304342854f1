/*
 * Binds PostCreateToolbarFragment's view fields to views in its inflated layout, and wires clicks
 * on image_post and image_remove to onImagePostClick and onImageRemoveClick. Each lookup is a
 * required lookup, so a missing view fails at bind time rather than later. unbind reverses all of
 * this, and it can run only once.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class PostCreateToolbarFragment_ViewBinding implements Unbinder {
  private PostCreateToolbarFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View imagePostView;

  private View imageRemoveView;

  @UiThread
  public PostCreateToolbarFragment_ViewBinding(PostCreateToolbarFragment target, View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_post_create, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.editCaptionInput = Utils.findRequiredViewAsType(source, R.id.edit_post_caption, "field 'editCaptionInput'", EditText.class);
    // A single lookup serves both the field and the click handler; the quoted text describes both
    // in any lookup failure message.
    view = Utils.findRequiredView(source, R.id.image_post, "field 'imagePost' and method 'onImagePostClick'");
    target.imagePost = Utils.castView(view, R.id.image_post, "field 'imagePost'", ImageView.class);
    imagePostView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the bottom sheet
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImagePostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_remove, "field 'imageRemove' and method 'onImageRemoveClick'");
    target.imageRemove = Utils.castView(view, R.id.image_remove, "field 'imageRemove'", ImageView.class);
    imageRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageRemoveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCreateToolbarFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.imageAvatar = null;
    target.editCaptionInput = null;
    target.imagePost = null;
    target.imageRemove = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    imagePostView.setOnClickListener(null);
    imagePostView = null;
    imageRemoveView.setOnClickListener(null);
    imageRemoveView = null;
  }
}
