/*
 * Butter Knife binding for MapToolbarFragment: the constructor finds the WebView, the state layout
 * and the map Spinner in the given layout and stores them in the fragment, and unbind nulls the
 * same three fields once.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class MapToolbarFragment_ViewBinding implements Unbinder {
  private MapToolbarFragment target;

  @UiThread
  public MapToolbarFragment_ViewBinding(final MapToolbarFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view has the wrong type, naming
    // the field in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.spinnerMap = Utils.findRequiredViewAsType(source, R.id.spinnerMap, "field 'spinnerMap'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapToolbarFragment target = this.target;
    // A second unbind throws here, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.multiStateFrameLayout = null;
    target.spinnerMap = null;
  }
}
