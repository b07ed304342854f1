/*
 * Sets a ConversationListToolbarFragment's presenter field from a Provider of
 * ConversationListToolbarPresenter. injectMembers takes an instance from the provider on each call
 * and hands it to injectPresenter, which only assigns it. create and the constructor just store
 * the provider.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationListToolbarFragment_MembersInjector implements MembersInjector<ConversationListToolbarFragment> {
  private final Provider<ConversationListToolbarPresenter> presenterProvider;

  public ConversationListToolbarFragment_MembersInjector(Provider<ConversationListToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConversationListToolbarFragment> create(Provider<ConversationListToolbarPresenter> presenterProvider) {
    return new ConversationListToolbarFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConversationListToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ConversationListToolbarFragment instance, ConversationListToolbarPresenter presenter) {
    // A direct field write, so the fragment's presenter field has to be reachable from this
    // package.
    instance.presenter = presenter;
  }
}
