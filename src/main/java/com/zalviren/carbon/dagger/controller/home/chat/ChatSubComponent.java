/*
 * Child graph for the chat pages that combines ChatModule with its parent's bindings; each inject
 * method fills the injected fields of one chat fragment.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ChatModule.class)
public interface ChatSubComponent {
  /**
   * Dagger picks the overload by the argument's static type, so each fragment must be passed as
   * its own class for the call to compile.
   */
  void inject(AddMemberListFragment fragment);

  void inject(MemberListFragment fragment);

  void inject(RequestMeetingFragment fragment);

  void inject(ConversationDetailFragment fragment);

  void inject(MessageListToolbarFragment fragment);

  void inject(ConversationListToolbarFragment fragment);
}
