/*
 * Builds a MeToolbarPresenter from two collaborators, a UserInteractor and an AccountInteractor,
 * through MeModule's provider method. The module and both providers are captured at construction.
 * get() resolves each dependency at call time and routes them through the static helper, which
 * holds the single null check.
 */
package com.zalviren.carbon.dagger.controller.home.me;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.MeToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MeModule_ProvideMeToolbarPresenterFactory implements Provider {
  private final MeModule module;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<AccountInteractor> accountInteractorProvider;

  public MeModule_ProvideMeToolbarPresenterFactory(
      MeModule module,
      Provider<UserInteractor> userInteractorProvider,
      Provider<AccountInteractor> accountInteractorProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
    this.accountInteractorProvider = accountInteractorProvider;
  }

  public static MeModule_ProvideMeToolbarPresenterFactory create(
      MeModule module,
      Provider<UserInteractor> userInteractorProvider,
      Provider<AccountInteractor> accountInteractorProvider) {
    return new MeModule_ProvideMeToolbarPresenterFactory(
        module, userInteractorProvider, accountInteractorProvider);
  }

  /**
   * Passes the arguments to the module method in the order they are received. A null result throws
   * a NullPointerException with the message below.
   */
  public static MeToolbarPresenter provideMeToolbarPresenter(
      MeModule instance, UserInteractor userInteractor, AccountInteractor accountInteractor) {
    return Preconditions.checkNotNull(
        instance.provideMeToolbarPresenter(userInteractor, accountInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MeToolbarPresenter get() {
    // Java evaluates arguments left to right, so the user interactor is requested before the
    // account interactor. Swapping these arguments would change which provider runs first.
    return provideMeToolbarPresenter(
        module, userInteractorProvider.get(), accountInteractorProvider.get());
  }
}
