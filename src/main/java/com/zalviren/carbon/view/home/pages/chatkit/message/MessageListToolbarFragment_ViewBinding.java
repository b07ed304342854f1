/*
 * Binds a MessageListToolbarFragment's views from its root. The constructor finds four required
 * views by id and type, stores them in the fragment's fields, and sends the attachment image's
 * clicks to onAttachmentClick through a debouncing listener. unbind reverses this by nulling the
 * fields and removing the click listener; a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.MessageInput;
import com.zalviren.carbon.R;

public class MessageListToolbarFragment_ViewBinding implements Unbinder {
  private MessageListToolbarFragment target;

  private View view_image_attachment;

  @UiThread
  public MessageListToolbarFragment_ViewBinding(final MessageListToolbarFragment target, View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_message_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerMessageList = Utils.findRequiredViewAsType(source, R.id.recycler_message_list, "field 'recyclerMessageList'", RecyclerView.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.message_input, "field 'messageInput'", MessageInput.class);
    target.imageAttachment = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'imageAttachment'", ImageView.class);
    // The attachment view is looked up again as a plain View for the click method, and kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.image_attachment, "method 'onAttachmentClick'");
    view_image_attachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerMessageList = null;
    target.messageInput = null;
    target.imageAttachment = null;

    // Removing the listener stops clicks from reaching the fragment after its fields are cleared.
    view_image_attachment.setOnClickListener(null);
    view_image_attachment = null;
  }
}
