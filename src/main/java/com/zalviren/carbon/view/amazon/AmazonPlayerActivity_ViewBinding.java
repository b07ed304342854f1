/*
 * Finds the player screen's views in a layout and assigns them to fields of an
 * AmazonPlayerActivity, then clears those fields on unbind. All binding happens in the
 * constructor, so the activity's layout must already be set, and the one-argument constructor
 * searches the window's decor view. Each lookup is required: a missing id or a view of another
 * type makes it throw, naming the field in the message.
 */
package com.zalviren.carbon.view.amazon;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class AmazonPlayerActivity_ViewBinding implements Unbinder {
  private AmazonPlayerActivity target;

  @UiThread
  public AmazonPlayerActivity_ViewBinding(AmazonPlayerActivity target) {
    // The decor view spans the whole window, so it contains the views placed by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AmazonPlayerActivity_ViewBinding(AmazonPlayerActivity target, View source) {
    this.target = target;

    target.msflAmazonPlayer = Utils.findRequiredViewAsType(source, R.id.msfl_amazon_player, "field 'msflAmazonPlayer'", MultiStateFrameLayout.class);
    target.surfaceViewPlayer = Utils.findRequiredViewAsType(source, R.id.surface_view_player, "field 'surfaceViewPlayer'", SurfaceView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", View.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.viewPlayerToolbar = Utils.findRequiredViewAsType(source, R.id.view_player_toolbar, "field 'viewPlayerToolbar'", View.class);
    target.viewBottomButtons = Utils.findRequiredViewAsType(source, R.id.view_bottom_buttons, "field 'viewBottomButtons'", View.class);
    target.frameChat = Utils.findRequiredViewAsType(source, R.id.frame_chat, "field 'frameChat'", View.class);
    target.textButtonChat = Utils.findRequiredViewAsType(source, R.id.text_button_chat, "field 'textButtonChat'", TextView.class);
    target.viewNotificationChat = Utils.findRequiredViewAsType(source, R.id.view_notification_chat, "field 'viewNotificationChat'", View.class);
    target.frameQA = Utils.findRequiredViewAsType(source, R.id.frame_qa, "field 'frameQA'", View.class);
    target.textButtonQA = Utils.findRequiredViewAsType(source, R.id.text_button_qa, "field 'textButtonQA'", TextView.class);
    target.viewNotificationQA = Utils.findRequiredViewAsType(source, R.id.view_notification_qa, "field 'viewNotificationQA'", View.class);
    target.framePolling = Utils.findRequiredViewAsType(source, R.id.frame_polling, "field 'framePolling'", View.class);
    target.textButtonPolling = Utils.findRequiredViewAsType(source, R.id.text_button_polling, "field 'textButtonPolling'", TextView.class);
    target.viewNotificationPolling = Utils.findRequiredViewAsType(source, R.id.view_notification_polling, "field 'viewNotificationPolling'", View.class);
  }

  /**
   * Subclasses that override unbind have to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    AmazonPlayerActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws; callers unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the views can be collected while the activity object stays
    // reachable, and later use of a field fails at once with a null reference.
    target.msflAmazonPlayer = null;
    target.surfaceViewPlayer = null;
    target.imageBack = null;
    target.textTitle = null;
    target.viewPlayerToolbar = null;
    target.viewBottomButtons = null;
    target.frameChat = null;
    target.textButtonChat = null;
    target.viewNotificationChat = null;
    target.frameQA = null;
    target.textButtonQA = null;
    target.viewNotificationQA = null;
    target.framePolling = null;
    target.textButtonPolling = null;
    target.viewNotificationPolling = null;
  }
}
