/*
 * Builds a UserAccountListPresenter on demand by asking ConnectionDetailModule for one and feeding
 * it an AccountInteractor pulled from the injected provider at that moment. The instance get()
 * path and the static create and provide helpers share one routine, so a null from the module is
 * rejected the same way whichever entry point is used.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionDetailModule_ProvideConnectionAccountListPresenterFactory implements Provider<UserAccountListPresenter> {
  private final ConnectionDetailModule module;

  /**
   * Read once per get() call; whether repeated reads yield the same interactor is decided by how
   * that provider is scoped.
   */
  private final Provider<AccountInteractor> accountInteractorProvider;

  public ConnectionDetailModule_ProvideConnectionAccountListPresenterFactory(
      ConnectionDetailModule module, Provider<AccountInteractor> accountInteractorProvider) {
    this.module = module;
    this.accountInteractorProvider = accountInteractorProvider;
  }

  @Override
  public UserAccountListPresenter get() {
    return provideConnectionAccountListPresenter(module, accountInteractorProvider.get());
  }

  public static ConnectionDetailModule_ProvideConnectionAccountListPresenterFactory create(
      ConnectionDetailModule module, Provider<AccountInteractor> accountInteractorProvider) {
    return new ConnectionDetailModule_ProvideConnectionAccountListPresenterFactory(
        module, accountInteractorProvider);
  }

  /**
   * Static, so callers that already hold a module and an interactor can obtain the presenter
   * without going through the Provider wrapper.
   */
  public static UserAccountListPresenter provideConnectionAccountListPresenter(
      ConnectionDetailModule instance, AccountInteractor accountInteractor) {
    UserAccountListPresenter presenter = instance.provideConnectionAccountListPresenter(accountInteractor);
    // The presenter passes through Preconditions.checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
