/*
 * Writes a UserAccountListPresenter into UserAccountListFragment's presenter field. injectMembers
 * asks the provider held since construction for one value per call, and injectPresenter sets the
 * field from a value the caller already has.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserAccountListFragment_MembersInjector implements MembersInjector<UserAccountListFragment> {
  private final Provider<UserAccountListPresenter> presenterProvider;

  public UserAccountListFragment_MembersInjector(Provider<UserAccountListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserAccountListFragment> create(Provider<UserAccountListPresenter> presenterProvider) {
    return new UserAccountListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserAccountListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UserAccountListFragment instance, UserAccountListPresenter presenter) {
    instance.presenter = presenter;
  }
}
