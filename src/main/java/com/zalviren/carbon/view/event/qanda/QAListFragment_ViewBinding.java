/*
 * ButterKnife binding for QAListFragment: the constructor finds five views by id and stores them
 * in the fragment. They are the multi-state layout, the question list, the message input, a plain
 * View for the anonymous check and the anonymous switch, and unbind nulls all five.
 * findRequiredViewAsType throws if any view is missing or of the wrong type, so the layout must
 * hold all of them.
 */
package com.zalviren.carbon.view.event.qanda;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;

/**
 * The ids are those of @BindView(5024), (5241), (5006), (4937) and (5385): public.xml fixes
 * each one's entry number to that value.
 */
public class QAListFragment_ViewBinding implements Unbinder {
  private QAListFragment target;

  @UiThread
  public QAListFragment_ViewBinding(QAListFragment target, View source) {
    this.target = target;

    target.msflQAList = Utils.findRequiredViewAsType(source, R.id.msfl_q_a_list, "field 'msflQAList'", MultiStateFrameLayout.class);
    target.recyclerQAList = Utils.findRequiredViewAsType(source, R.id.recycler_q_a_list, "field 'recyclerQAList'", RecyclerView.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.message_input_q_a, "field 'messageInput'", MessageInput.class);
    // Bound as a plain View, so any view type under this id passes the type check.
    target.viewAnonymousCheck = Utils.findRequiredViewAsType(source, R.id.view_anonymous_check, "field 'viewAnonymousCheck'", View.class);
    target.switchAnonymous = Utils.findRequiredViewAsType(source, R.id.switch_anonymous, "field 'switchAnonymous'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QAListFragment target = this.target;
    // A second unbind throws, as the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflQAList = null;
    target.recyclerQAList = null;
    target.messageInput = null;
    target.viewAnonymousCheck = null;
    target.switchAnonymous = null;
  }
}
