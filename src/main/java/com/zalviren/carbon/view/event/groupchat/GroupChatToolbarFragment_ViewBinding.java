/*
 * ButterKnife binding for GroupChatToolbarFragment: the constructor finds the three views by id in
 * source and stores them in the fragment's fields, and unbind clears them again.
 * findRequiredViewAsType throws when a view is missing or has another type, so the layout must
 * contain all three.
 */
package com.zalviren.carbon.view.event.groupchat;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;

public class GroupChatToolbarFragment_ViewBinding implements Unbinder {
  private GroupChatToolbarFragment target;

  @UiThread
  public GroupChatToolbarFragment_ViewBinding(GroupChatToolbarFragment target, View source) {
    this.target = target;

    target.msflGroupChat = Utils.findRequiredViewAsType(source, R.id.msfl_group_chat, "field 'msflGroupChat'", MultiStateFrameLayout.class);
    target.recyclerGroupChat = Utils.findRequiredViewAsType(source, R.id.recycler_group_chat, "field 'recyclerGroupChat'", RecyclerView.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.message_input_group_chat, "field 'messageInput'", MessageInput.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatToolbarFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflGroupChat = null;
    target.recyclerGroupChat = null;
    target.messageInput = null;
  }
}
