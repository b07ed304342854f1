/*
 * Connects the settings layout to SettingsFragment. The constructor looks up each required view,
 * stores six of them in the fragment's fields and attaches debounced click listeners that call the
 * fragment's handlers. unbind reverses all of it, so the fragment's view fields are usable only
 * between construction and unbind.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where it also serves as the already-unbound marker.
   */
  private SettingsFragment target;

  /**
   * The click views are kept only so unbind can remove each listener.
   */
  private View rateUsClickView;
  private View feedbackClickView;
  private View legalClickView;
  private View logOutClickView;
  private View deleteAccountClickView;
  private View poweredBySocioClickView;
  private View frameLanguageClickView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with an error whose
   * description names the field or method.
   */
  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_settings, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // then reused for the listener.
    view = Utils.findRequiredView(source, R.id.text_rate_us, "field 'textRateUs' and method 'onRateUsClick'");
    target.textRateUs = Utils.castView(view, R.id.text_rate_us, "field 'textRateUs'", TextView.class);
    rateUsClickView = view;
    // The listener is debounced, so a rapid second tap is dropped before it reaches onRateUsClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUsClick();
      }
    });
    target.textLanguageValue = Utils.findRequiredViewAsType(source, R.id.text_language_value, "field 'textLanguageValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_feedback, "field 'textFeedback' and method 'onFeedbackClick'");
    target.textFeedback = Utils.castView(view, R.id.text_feedback, "field 'textFeedback'", TextView.class);
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    target.textCopyright = Utils.findRequiredViewAsType(source, R.id.text_copyright, "field 'textCopyright'", TextView.class);
    // The legal row has only a handler and no field, so just the listener is attached.
    view = Utils.findRequiredView(source, R.id.text_legal, "method 'onLegalClick'");
    legalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_log_out, "method 'onLogOutClick'");
    logOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_delete_account, "method 'onDeleteAccountClick'");
    deleteAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_powered_by_socio, "method 'onPoweredBySocioClick'");
    poweredBySocioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoweredBySocioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_language, "method 'onFrameLanguageClick'");
    frameLanguageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrameLanguageClick();
      }
    });
  }

  /**
   * A second call throws. After the first call the fragment's fields are null and every listener
   * is removed, so the views no longer reference the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the check above.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.textVersion = null;
    target.textRateUs = null;
    target.textLanguageValue = null;
    target.textFeedback = null;
    target.textCopyright = null;

    rateUsClickView.setOnClickListener(null);
    rateUsClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    legalClickView.setOnClickListener(null);
    legalClickView = null;
    logOutClickView.setOnClickListener(null);
    logOutClickView = null;
    deleteAccountClickView.setOnClickListener(null);
    deleteAccountClickView = null;
    poweredBySocioClickView.setOnClickListener(null);
    poweredBySocioClickView = null;
    frameLanguageClickView.setOnClickListener(null);
    frameLanguageClickView = null;
  }
}
