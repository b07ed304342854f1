/*
 * Binds the location screen's MultiStateFrameLayout into the fragment's field and clears it again.
 * The constructor looks the view up in the given source by id and required type. unbind nulls the
 * field and drops its own reference to the fragment.
 */
package com.zalviren.carbon.view.home.pages.shake.location;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_location, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
  }
}
