/*
 * Fills the fragment's four annotated view fields from the inflated layout and wires the done
 * button to onFabDoneClick. unbind clears those fields and the listener, and it may run only once
 * per binding.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AddMemberListFragment_ViewBinding implements Unbinder {
  private AddMemberListFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View fabDoneView;

  @UiThread
  public AddMemberListFragment_ViewBinding(final AddMemberListFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail when the id is absent or has the wrong type; the quoted text
    // names the field in that error.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_participant_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_participant_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_done, "field 'fabDone' and method 'onFabDoneClick'");
    target.fabDone = Utils.castView(view, R.id.fab_done, "field 'fabDone'", FloatingActionButton.class);
    fabDoneView = view;
    // A debouncing listener ignores clicks that come in quick succession, so a double tap does not
    // finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabDoneClick();
      }
    });
    target.textParticipantCount = Utils.findRequiredViewAsType(source, R.id.text_participant_count, "field 'textParticipantCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMemberListFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.fabDone = null;
    target.textParticipantCount = null;

    fabDoneView.setOnClickListener(null);
    fabDoneView = null;
  }
}
