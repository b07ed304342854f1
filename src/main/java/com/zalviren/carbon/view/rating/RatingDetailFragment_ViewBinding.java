/*
 * Binds the six views of the rating screen into the fragment's fields and clears them again. The
 * constructor looks each one up in the source view by id and required type. unbind nulls every
 * field and its own target reference.
 */
package com.zalviren.carbon.view.rating;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class RatingDetailFragment_ViewBinding implements Unbinder {
  private RatingDetailFragment target;

  @UiThread
  public RatingDetailFragment_ViewBinding(final RatingDetailFragment target, View source) {
    this.target = target;

    // Each lookup is required. A view that is missing from the layout or has another type throws,
    // naming the field in the message, so the layout ids must match the fragment's @BindView ids.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_rating, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.textRatingTitle = Utils.findRequiredViewAsType(source, R.id.text_rating_title, "field 'textRatingTitle'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar_detail, "field 'ratingBar'", RatingBar.class);
    target.checkRateAnonymously = Utils.findRequiredViewAsType(source, R.id.check_rate_anonymously, "field 'checkRateAnonymously'", CheckBox.class);
    target.editRatingReview = Utils.findRequiredViewAsType(source, R.id.edit_rating_review, "field 'editRatingReview'", EditText.class);
    target.buttonSendRating = Utils.findRequiredViewAsType(source, R.id.button_send_rating, "field 'buttonSendRating'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDetailFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.textRatingTitle = null;
    target.ratingBar = null;
    target.checkRateAnonymously = null;
    target.editRatingReview = null;
    target.buttonSendRating = null;
  }
}
