/*
 * Connects a QAViewHolder's avatar, name, date, question and waiting-review fields to the views
 * with matching ids under a given source view, and nulls them again on unbind. The constructor
 * does the binding, and unbind may run only once for each binding object.
 */
package com.zalviren.carbon.view.event.qanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalviren.carbon.R;

public class QAViewHolder_ViewBinding implements Unbinder {
  private QAViewHolder target;

  @UiThread
  public QAViewHolder_ViewBinding(QAViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // goes into that error message.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'textQuestion'", TextView.class);
    target.textWaitingReview = Utils.findRequiredViewAsType(source, R.id.text_waiting_review, "field 'textWaitingReview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QAViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.textName = null;
    target.textDate = null;
    target.textQuestion = null;
    target.textWaitingReview = null;
  }
}
