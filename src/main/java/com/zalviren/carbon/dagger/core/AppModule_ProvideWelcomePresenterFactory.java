/*
 * Supplies WelcomePresenter instances by delegating to AppModule.provideWelcomePresenter. The
 * factory holds the module and five dependency providers: session manager, user interactor,
 * LinkedIn auth interactor, single sign-on interactor and telemetry listener. Each get() draws one
 * value from every provider and routes them through the static provideWelcomePresenter, which
 * calls the module and rejects a null presenter.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.welcome.WelcomePresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWelcomePresenterFactory implements Provider<WelcomePresenter> {
  private final AppModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * The user interactor arrives through a provider, so whether get() receives a shared or a fresh
   * instance is decided by that provider, not by this factory.
   */
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<LinkedInAuthInteractor> linkedinInteractorProvider;

  private final Provider<SingleSignOnInteractor> singleSignOnInteractorProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public AppModule_ProvideWelcomePresenterFactory(AppModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<LinkedInAuthInteractor> linkedinInteractorProvider,
      Provider<SingleSignOnInteractor> singleSignOnInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    // Only stores references; no dependency is created until get() runs.
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.linkedinInteractorProvider = linkedinInteractorProvider;
    this.singleSignOnInteractorProvider = singleSignOnInteractorProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public WelcomePresenter get() {
    // Providers are queried left to right in parameter order; an exception from one stops the rest
    // and no presenter is built.
    return provideWelcomePresenter(module, sessionManagerProvider.get(), userInteractorProvider.get(), linkedinInteractorProvider.get(), singleSignOnInteractorProvider.get(), telemetryProvider.get());
  }

  public static AppModule_ProvideWelcomePresenterFactory create(AppModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<LinkedInAuthInteractor> linkedinInteractorProvider,
      Provider<SingleSignOnInteractor> singleSignOnInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    // Same as calling the constructor with the same arguments.
    return new AppModule_ProvideWelcomePresenterFactory(module, sessionManagerProvider, userInteractorProvider, linkedinInteractorProvider, singleSignOnInteractorProvider, telemetryProvider);
  }

  public static WelcomePresenter provideWelcomePresenter(AppModule instance,
      SessionManager sessionManager, UserInteractor userInteractor,
      LinkedInAuthInteractor linkedinInteractor,
      SingleSignOnInteractor singleSignOnInteractor, CarbonTelemetryListener telemetry) {
    WelcomePresenter presenter = instance.provideWelcomePresenter(sessionManager, userInteractor, linkedinInteractor, singleSignOnInteractor, telemetry);
    // Throws NullPointerException if the module method returned null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
