/*
 * Sets a MessageListToolbarFragment's presenter: injectMembers takes one instance from the stored
 * Provider on each call and assigns it through injectPresenter, which writes the fragment's
 * protected presenter field from the same package.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListToolbarFragment_MembersInjector implements MembersInjector<MessageListToolbarFragment> {
  private final Provider<MessageListToolbarPresenter> presenterProvider;

  public MessageListToolbarFragment_MembersInjector(Provider<MessageListToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MessageListToolbarFragment> create(Provider<MessageListToolbarPresenter> presenterProvider) {
    return new MessageListToolbarFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MessageListToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MessageListToolbarFragment instance, MessageListToolbarPresenter presenter) {
    instance.presenter = presenter;
  }
}
