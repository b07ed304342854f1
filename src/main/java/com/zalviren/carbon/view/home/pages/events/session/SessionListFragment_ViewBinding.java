/*
 * Adds the multi_state_layout lookup into SessionListFragment's multiStateFrameLayout field on top
 * of the base session list binding, which the constructor runs first. unbind clears this class's
 * field and then calls super.unbind. A second call throws because target is already null.
 */
package com.zalviren.carbon.view.home.pages.events.session;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment_ViewBinding;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class SessionListFragment_ViewBinding extends BaseSessionListFragment_ViewBinding {
  private SessionListFragment target;

  @UiThread
  public SessionListFragment_ViewBinding(SessionListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
  }

  @Override
  public void unbind() {
    SessionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;

    super.unbind();
  }
}
