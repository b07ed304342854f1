/*
 * Wires the shake button's clicks to ShakeFragment.onShakeClick and undoes that wiring on unbind.
 */
package com.zalviren.carbon.view.home.pages.shake;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zalviren.carbon.R;

public class ShakeFragment_ViewBinding implements Unbinder {
  private ShakeFragment target;

  private View view_button_shake;

  @UiThread
  public ShakeFragment_ViewBinding(final ShakeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, naming the method in the message.
    view = Utils.findRequiredView(source, R.id.button_shake, "method 'onShakeClick'");
    view_button_shake = view;
    // The debouncing listener drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShakeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakeFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener drops the view's reference to the anonymous class that holds the
    // fragment.
    view_button_shake.setOnClickListener(null);
    view_button_shake = null;
  }
}
