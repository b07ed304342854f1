/*
 * Fills MemberListFragment's presenter field for Dagger. Each injectMembers call asks the Provider
 * for a value and assigns it through injectPresenter.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemberListFragment_MembersInjector implements MembersInjector<MemberListFragment> {
  private final Provider<MemberListPresenter> presenterProvider;

  public MemberListFragment_MembersInjector(Provider<MemberListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MemberListFragment> create(Provider<MemberListPresenter> presenterProvider) {
    return new MemberListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MemberListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MemberListFragment instance, MemberListPresenter presenter) {
    // A direct field write, so presenter must stay non-private.
    instance.presenter = presenter;
  }
}
