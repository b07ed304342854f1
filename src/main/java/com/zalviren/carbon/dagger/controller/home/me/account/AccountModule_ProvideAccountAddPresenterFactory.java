/*
 * Supplies an AccountAddPresenter by passing an AccountInteractor to AccountModule's provider
 * method. Construction only stores the module and the interactor provider. Each get() fetches an
 * interactor and delegates to the static helper, which refuses a null result.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountAddPresenterFactory implements Provider {
  private final AccountModule module;

  private final Provider<AccountInteractor> accountInteractorProvider;

  public AccountModule_ProvideAccountAddPresenterFactory(
      AccountModule module, Provider<AccountInteractor> accountInteractorProvider) {
    this.module = module;
    this.accountInteractorProvider = accountInteractorProvider;
  }

  public static AccountModule_ProvideAccountAddPresenterFactory create(
      AccountModule module, Provider<AccountInteractor> accountInteractorProvider) {
    return new AccountModule_ProvideAccountAddPresenterFactory(module, accountInteractorProvider);
  }

  /**
   * Callable without a factory instance. The module's return value is passed through unchanged
   * unless it is null, in which case a NullPointerException carrying the message below is thrown.
   */
  public static AccountAddPresenter provideAccountAddPresenter(
      AccountModule instance, AccountInteractor accountInteractor) {
    return Preconditions.checkNotNull(
        instance.provideAccountAddPresenter(accountInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountAddPresenter get() {
    return provideAccountAddPresenter(module, accountInteractorProvider.get());
  }
}
