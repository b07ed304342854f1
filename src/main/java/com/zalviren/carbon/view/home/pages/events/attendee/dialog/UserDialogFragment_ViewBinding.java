/*
 * Binds the attendee dialog fragment's layout views into its fields and routes taps on the action
 * button to onAttendeeActionClick. The constructor runs on the UI thread with the inflated root
 * view, and each lookup throws if the id is missing or the view has the wrong type. unbind nulls
 * every bound field and removes the click listener, so the fragment no longer holds the views. A
 * binding can be unbound only once.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class UserDialogFragment_ViewBinding implements Unbinder {
  private UserDialogFragment target;

  /**
   * Kept so unbind can detach the listener from the same view that received it, since the field on
   * the fragment is nulled first.
   */
  private View buttonUserActionView;

  @UiThread
  public UserDialogFragment_ViewBinding(final UserDialogFragment target, View source) {
    this.target = target;

    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_company, "field 'textCompany'", TextView.class);
    target.textPlace = Utils.findRequiredViewAsType(source, R.id.text_place, "field 'textPlace'", TextView.class);
    target.recyclerBadgeList = Utils.findRequiredViewAsType(source, R.id.recycler_badge_list, "field 'recyclerBadgeList'", RecyclerView.class);
    target.textBio = Utils.findRequiredViewAsType(source, R.id.text_bio, "field 'textBio'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.button_attendee_action, "field 'buttonUserAction' and method 'onAttendeeActionClick'");
    target.buttonUserAction = Utils.castView(view, R.id.button_attendee_action, "field 'buttonUserAction'", Button.class);
    buttonUserActionView = view;
    // The debouncing listener ignores a repeat tap that arrives before the next frame, so a quick
    // double tap calls onAttendeeActionClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttendeeActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textPlace = null;
    target.recyclerBadgeList = null;
    target.textBio = null;
    target.buttonUserAction = null;

    // Dropping the listener releases its anonymous class, which holds the fragment through the
    // final target.
    buttonUserActionView.setOnClickListener(null);
    buttonUserActionView = null;
  }
}
