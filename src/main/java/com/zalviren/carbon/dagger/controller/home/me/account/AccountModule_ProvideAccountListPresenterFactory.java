/*
 * Supplies an AccountListPresenter from AccountModule, giving its provider method an
 * AccountInteractor. The factory keeps the module and the interactor provider from construction.
 * get() obtains an interactor on each call before delegating to the static helper that enforces a
 * non-null result.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountListPresenterFactory implements Provider {
  private final AccountModule module;

  private final Provider<AccountInteractor> accountInteractorProvider;

  public AccountModule_ProvideAccountListPresenterFactory(
      AccountModule module, Provider<AccountInteractor> accountInteractorProvider) {
    this.module = module;
    this.accountInteractorProvider = accountInteractorProvider;
  }

  public static AccountModule_ProvideAccountListPresenterFactory create(
      AccountModule module, Provider<AccountInteractor> accountInteractorProvider) {
    return new AccountModule_ProvideAccountListPresenterFactory(module, accountInteractorProvider);
  }

  /**
   * If the module returns null, Preconditions.checkNotNull throws a NullPointerException with the
   * message below, so no null presenter is returned from here.
   */
  public static AccountListPresenter provideAccountListPresenter(
      AccountModule instance, AccountInteractor accountInteractor) {
    return Preconditions.checkNotNull(
        instance.provideAccountListPresenter(accountInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountListPresenter get() {
    return provideAccountListPresenter(module, accountInteractorProvider.get());
  }
}
