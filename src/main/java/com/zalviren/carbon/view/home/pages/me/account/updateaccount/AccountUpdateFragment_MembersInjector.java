/*
 * Sets AccountUpdateFragment's presenter from a Provider. injectMembers calls get() once and
 * passes the result to injectPresenter, which writes the field directly, so that field must stay
 * visible to this package.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountUpdateFragment_MembersInjector implements MembersInjector<AccountUpdateFragment> {
  private final Provider<AccountUpdatePresenter> presenterProvider;

  public AccountUpdateFragment_MembersInjector(Provider<AccountUpdatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * A factory that does the same as calling the constructor.
   */
  public static MembersInjector<AccountUpdateFragment> create(Provider<AccountUpdatePresenter> presenterProvider) {
    return new AccountUpdateFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountUpdateFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AccountUpdateFragment instance, AccountUpdatePresenter presenter) {
    instance.presenter = presenter;
  }
}
