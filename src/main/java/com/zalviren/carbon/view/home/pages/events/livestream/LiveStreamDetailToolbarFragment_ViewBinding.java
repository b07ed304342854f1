/*
 * Butter Knife binding for LiveStreamDetailToolbarFragment: the constructor looks up seven views
 * in the given layout and stores them in the fragment's fields, and unbind clears the same fields.
 * The binding holds the fragment until unbind, which may run only once.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class LiveStreamDetailToolbarFragment_ViewBinding implements Unbinder {
  private LiveStreamDetailToolbarFragment target;

  @UiThread
  public LiveStreamDetailToolbarFragment_ViewBinding(final LiveStreamDetailToolbarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or its view has another type;
    // the quoted field name goes into that error message.
    target.msflLiveStreamDetail = Utils.findRequiredViewAsType(source, R.id.msfl_live_stream_detail, "field 'msflLiveStreamDetail'", MultiStateFrameLayout.class);
    target.viewButtonLiveStream = Utils.findRequiredViewAsType(source, R.id.button_live_stream, "field 'viewButtonLiveStream'", View.class);
    target.imageLiveStream = Utils.findRequiredViewAsType(source, R.id.image_live_stream, "field 'imageLiveStream'", ImageView.class);
    target.titleLiveStream = Utils.findRequiredViewAsType(source, R.id.title_live_stream, "field 'titleLiveStream'", TextView.class);
    target.textButtonChat = Utils.findRequiredViewAsType(source, R.id.button_live_stream_chat, "field 'textButtonChat'", TextView.class);
    target.textButtonQA = Utils.findRequiredViewAsType(source, R.id.button_live_stream_qa, "field 'textButtonQA'", TextView.class);
    target.textButtonPolling = Utils.findRequiredViewAsType(source, R.id.button_live_stream_polling, "field 'textButtonPolling'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveStreamDetailToolbarFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be released while the fragment object lives on; the
    // fragment must not touch them after unbind.
    target.msflLiveStreamDetail = null;
    target.viewButtonLiveStream = null;
    target.imageLiveStream = null;
    target.titleLiveStream = null;
    target.textButtonChat = null;
    target.textButtonQA = null;
    target.textButtonPolling = null;
  }
}
