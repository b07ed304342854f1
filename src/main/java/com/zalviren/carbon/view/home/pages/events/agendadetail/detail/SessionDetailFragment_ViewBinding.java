/*
 * Binds the sixteen views of a SessionDetailFragment from a root view, and later clears them. The
 * constructor finds each view by id under source, casts it to its field's type and assigns it.
 * Butterknife's findRequiredViewAsType throws when an id is absent and names the field in its
 * message, so a layout change that drops any of these ids fails as soon as the fragment binds. The
 * target is kept until unbind, which nulls the same sixteen fields and lets the fragment drop its
 * views once they are destroyed.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class SessionDetailFragment_ViewBinding implements Unbinder {
  private SessionDetailFragment target;

  @UiThread
  public SessionDetailFragment_ViewBinding(final SessionDetailFragment target, View source) {
    // Kept so unbind knows which fragment's fields to clear; once it is null, the binding is
    // spent.
    this.target = target;

    target.linearDescription = Utils.findRequiredViewAsType(source, R.id.linear_description, "field 'linearDescription'", LinearLayout.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.descriptionView, "field 'descriptionView'", DescriptionView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textHour = Utils.findRequiredViewAsType(source, R.id.text_hour, "field 'textHour'", TextView.class);
    target.textVirtual = Utils.findRequiredViewAsType(source, R.id.text_virtual, "field 'textVirtual'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.textButtonChat = Utils.findRequiredViewAsType(source, R.id.text_button_chat, "field 'textButtonChat'", TextView.class);
    target.textButtonQA = Utils.findRequiredViewAsType(source, R.id.text_button_qa, "field 'textButtonQA'", TextView.class);
    target.textButtonPolling = Utils.findRequiredViewAsType(source, R.id.text_button_polling, "field 'textButtonPolling'", TextView.class);
    target.ratingRowView = Utils.findRequiredViewAsType(source, R.id.rating_row_view, "field 'ratingRowView'", RatingRowView.class);
    target.linearTrackList = Utils.findRequiredViewAsType(source, R.id.linear_track_list, "field 'linearTrackList'", LinearLayout.class);
    target.recyclerTrackList = Utils.findRequiredViewAsType(source, R.id.recycler_track_list, "field 'recyclerTrackList'", RecyclerView.class);
    target.textReminder = Utils.findRequiredViewAsType(source, R.id.text_reminder, "field 'textReminder'", TextView.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.textYourTime = Utils.findRequiredViewAsType(source, R.id.text_your_time, "field 'textYourTime'", TextView.class);
    target.viewYourTimeNest = Utils.findRequiredViewAsType(source, R.id.view_your_time_nest, "field 'viewYourTimeNest'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be reached after this.target is nulled on the next
    // line.
    SessionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above instead of clearing
    // again.
    this.target = null;

    target.linearDescription = null;
    target.descriptionView = null;
    target.textDate = null;
    target.textHour = null;
    target.textVirtual = null;
    target.textLocation = null;
    target.textButtonChat = null;
    target.textButtonQA = null;
    target.textButtonPolling = null;
    target.ratingRowView = null;
    target.linearTrackList = null;
    target.recyclerTrackList = null;
    target.textReminder = null;
    target.multiStateFrameLayout = null;
    target.textYourTime = null;
    target.viewYourTimeNest = null;
  }
}
