/*
 * Binds ten views of CustomDetailToolbarFragment's layout to its fields in the constructor and
 * sets them all back to null in unbind, through ButterKnife's Unbinder contract. Every lookup is
 * required: a missing id or a view of another type makes the constructor fail with the quoted
 * field name. Layout ids and field types must therefore change together.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.RatingRowView;

import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class CustomDetailToolbarFragment_ViewBinding implements Unbinder {
  private CustomDetailToolbarFragment target;

  /**
   * Annotated for the UI thread. The target is kept only so that unbind can reach the same
   * fragment later.
   */
  @UiThread
  public CustomDetailToolbarFragment_ViewBinding(final CustomDetailToolbarFragment target, View source) {
    this.target = target;

    target.buttonInterested = Utils.findRequiredViewAsType(source, R.id.button_interested, "field 'buttonInterested'", Button.class);
    target.buttonSchedule = Utils.findRequiredViewAsType(source, R.id.button_schedule, "field 'buttonSchedule'", Button.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.descriptionView, "field 'descriptionView'", DescriptionView.class);
    target.imageItem = Utils.findRequiredViewAsType(source, R.id.image_item, "field 'imageItem'", ImageView.class);
    target.linearItemDescription = Utils.findRequiredViewAsType(source, R.id.linear_item_description, "field 'linearItemDescription'", LinearLayout.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.ratingRowView = Utils.findRequiredViewAsType(source, R.id.rating_row_view, "field 'ratingRowView'", RatingRowView.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textTrack = Utils.findRequiredViewAsType(source, R.id.text_track, "field 'textTrack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDetailToolbarFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is set to null before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the fragment's references to the destroyed view tree. Any field
    // added in the constructor needs a matching line here.
    target.buttonInterested = null;
    target.buttonSchedule = null;
    target.descriptionView = null;
    target.imageItem = null;
    target.linearItemDescription = null;
    target.multiStateFrameLayout = null;
    target.ratingRowView = null;
    target.textInfo = null;
    target.textName = null;
    target.textTrack = null;
  }
}
