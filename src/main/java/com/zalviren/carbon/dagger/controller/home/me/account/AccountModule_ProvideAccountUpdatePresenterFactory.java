/*
 * Supplies an AccountUpdatePresenter from AccountModule given an AccountInteractor. It has the
 * same shape as the add and list factories for this module and differs only in the module method
 * it calls and the presenter type it returns. get() pulls the interactor at call time and
 * delegates to the static helper.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountUpdatePresenterFactory implements Provider {
  private final AccountModule module;

  private final Provider<AccountInteractor> accountInteractorProvider;

  public AccountModule_ProvideAccountUpdatePresenterFactory(
      AccountModule module, Provider<AccountInteractor> accountInteractorProvider) {
    this.module = module;
    this.accountInteractorProvider = accountInteractorProvider;
  }

  public static AccountModule_ProvideAccountUpdatePresenterFactory create(
      AccountModule module, Provider<AccountInteractor> accountInteractorProvider) {
    return new AccountModule_ProvideAccountUpdatePresenterFactory(module, accountInteractorProvider);
  }

  /**
   * A null result from the module method is turned into a NullPointerException with the message
   * below rather than returned.
   */
  public static AccountUpdatePresenter provideAccountUpdatePresenter(
      AccountModule instance, AccountInteractor accountInteractor) {
    return Preconditions.checkNotNull(
        instance.provideAccountUpdatePresenter(accountInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountUpdatePresenter get() {
    return provideAccountUpdatePresenter(module, accountInteractorProvider.get());
  }
}
