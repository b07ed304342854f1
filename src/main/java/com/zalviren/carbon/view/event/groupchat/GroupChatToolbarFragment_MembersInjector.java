/*
 * Dagger members injector for GroupChatToolbarFragment: injectMembers takes one presenter from the
 * provider and writes it into presenterGroupChat.
 */
package com.zalviren.carbon.view.event.groupchat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupChatToolbarFragment_MembersInjector implements MembersInjector<GroupChatToolbarFragment> {
  private final Provider<GroupChatPresenter> presenterGroupChatProvider;

  public GroupChatToolbarFragment_MembersInjector(Provider<GroupChatPresenter> presenterGroupChatProvider) {
    this.presenterGroupChatProvider = presenterGroupChatProvider;
  }

  public static MembersInjector<GroupChatToolbarFragment> create(Provider<GroupChatPresenter> presenterGroupChatProvider) {
    return new GroupChatToolbarFragment_MembersInjector(presenterGroupChatProvider);
  }

  @Override
  public void injectMembers(GroupChatToolbarFragment instance) {
    // The provider is asked on every call, so its scope decides whether fragments share a
    // presenter.
    injectPresenterGroupChat(instance, presenterGroupChatProvider.get());
  }

  public static void injectPresenterGroupChat(GroupChatToolbarFragment instance, GroupChatPresenter presenterGroupChat) {
    // The direct write needs presenterGroupChat visible to Java in this package, so it cannot be
    // private.
    instance.presenterGroupChat = presenterGroupChat;
  }
}
