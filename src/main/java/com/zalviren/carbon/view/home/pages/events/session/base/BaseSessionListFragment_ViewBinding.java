/*
 * Binds the session list fragment's multi-state layout, title text and recycler view from its root
 * view by id, and clears them again on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class BaseSessionListFragment_ViewBinding implements Unbinder {
  private BaseSessionListFragment target;

  @UiThread
  public BaseSessionListFragment_ViewBinding(BaseSessionListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or has another view
    // type, naming the field in its message.
    target.multiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'multiStateLayout'", MultiStateFrameLayout.class);
    target.textSessionListTitle = Utils.findRequiredViewAsType(source, R.id.text_session_list_title, "field 'textSessionListTitle'", TextView.class);
    target.recyclerSessionList = Utils.findRequiredViewAsType(source, R.id.recycler_session_list, "field 'recyclerSessionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSessionListFragment target = this.target;
    // A second unbind fails here; target is cleared before the fields are nulled, so this check
    // catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateLayout = null;
    target.textSessionListTitle = null;
    target.recyclerSessionList = null;
  }
}
