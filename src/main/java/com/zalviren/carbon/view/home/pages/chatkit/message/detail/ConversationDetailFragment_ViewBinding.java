/*
 * ButterKnife binding for ConversationDetailFragment. The constructor finds the three bound views
 * by id in the inflated source view and wires the add-participants text to onAddParticipantsClick
 * through a debouncing listener. unbind reverses this by nulling the fields and removing the click
 * listener, and it can run only once for each binding.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class ConversationDetailFragment_ViewBinding implements Unbinder {
  private ConversationDetailFragment target;

  private View view_text_add_participants;

  @UiThread
  public ConversationDetailFragment_ViewBinding(final ConversationDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has the wrong type, so the layout and the field must agree.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_conversation_detail, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.textConversationName = Utils.findRequiredViewAsType(source, R.id.text_conversation_name, "field 'textConversationName'", TextView.class);
    target.switchMute = Utils.findRequiredViewAsType(source, R.id.switch_mute, "field 'switchMute'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.text_add_participants, "method 'onAddParticipantsClick'");
    view_text_add_participants = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddParticipantsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.textConversationName = null;
    target.switchMute = null;

    view_text_add_participants.setOnClickListener(null);
    view_text_add_participants = null;
  }
}
