/*
 * Adapts WelcomeControllerModule.provideForgotPasswordFragmentPresenter to a Provider. The factory
 * holds the module and a UserInteractor provider. Each get() resolves the interactor and passes it
 * to the static proxy, which calls the module and refuses a null presenter. The welcome component
 * calls this proxy directly with its memoized interactor instead of creating a factory.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeControllerModule_ProvideForgotPasswordFragmentPresenterFactory implements Provider {
  private final WelcomeControllerModule module;

  private final Provider<UserInteractor> userInteractorProvider;

  public WelcomeControllerModule_ProvideForgotPasswordFragmentPresenterFactory(WelcomeControllerModule module,
                                                                               Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
  }

  @Override 
  public ForgotPasswordFragmentPresenter get() {
    // Only the interactor is fetched here. Whether it is shared across calls depends on the
    // provider given, for example a DoubleCheck wrapper yields the same one each time.
    return provideForgotPasswordFragmentPresenter(module, userInteractorProvider.get());
  }

  public static WelcomeControllerModule_ProvideForgotPasswordFragmentPresenterFactory create(WelcomeControllerModule module,
                                                                Provider<UserInteractor> userInteractorProvider) {
    return new WelcomeControllerModule_ProvideForgotPasswordFragmentPresenterFactory(module, userInteractorProvider);
  }

  /** Proxies {@link WelcomeControllerModule#provideForgotPasswordFragmentPresenter(UserInteractor)}. */
  public static ForgotPasswordFragmentPresenter provideForgotPasswordFragmentPresenter(WelcomeControllerModule instance,
                                                                                       UserInteractor userInteractor) {
    ForgotPasswordFragmentPresenter presenter = instance.provideForgotPasswordFragmentPresenter(userInteractor);
    // Throws NullPointerException when the module hands back null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
