/*
 * Binds a ConversationListToolbarFragment's views from its inflated root. The constructor finds
 * the multi-state layout and the conversation RecyclerView by id, each required and of the given
 * type, and stores them in the fragment's fields. unbind nulls those fields and the stored target,
 * so a second unbind throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class ConversationListToolbarFragment_ViewBinding implements Unbinder {
  private ConversationListToolbarFragment target;

  @UiThread
  public ConversationListToolbarFragment_ViewBinding(final ConversationListToolbarFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_conversation_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerConversationList = Utils.findRequiredViewAsType(source, R.id.recycler_conversation_list, "field 'recyclerConversationList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects any later call.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerConversationList = null;
  }
}
