/*
 * Presents WelcomeControllerModule.provideUserInfoFragmentPresenter as a Provider of user info
 * presenters. The factory stores the module plus providers for the session manager, user
 * interactor, LinkedIn auth interactor and telemetry listener. Each get() resolves all four and
 * forwards them to the static proxy, which invokes the module and fails on a null result. Because
 * nothing is cached, every get() makes a new presenter. The welcome component skips the factory
 * and calls the proxy with values it fetched itself.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.welcome.info.UserInfoFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeControllerModule_ProvideUserInfoFragmentPresenterFactory implements Provider {
  private final WelcomeControllerModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider;

  /**
   * Supplies the telemetry listener, the last argument passed to the module method.
   */
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public WelcomeControllerModule_ProvideUserInfoFragmentPresenterFactory(WelcomeControllerModule module,
                                                                         Provider<SessionManager> sessionManagerProvider,
                                                                         Provider<UserInteractor> userInteractorProvider,
                                                                         Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider,
                                                                         Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.linkedInAuthInteractorProvider = linkedInAuthInteractorProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override 
  public UserInfoFragmentPresenter get() {
    // The four providers are queried left to right: session, user interactor, LinkedIn auth,
    // telemetry. If one throws, the later ones are not called and no presenter is built.
    return provideUserInfoFragmentPresenter(module, sessionManagerProvider.get(), userInteractorProvider.get(), linkedInAuthInteractorProvider.get(), telemetryProvider.get());
  }

  public static WelcomeControllerModule_ProvideUserInfoFragmentPresenterFactory create(WelcomeControllerModule module,
                                                          Provider<SessionManager> sessionManagerProvider,
                                                          Provider<UserInteractor> userInteractorProvider,
                                                          Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider,
                                                          Provider<CarbonTelemetryListener> telemetryProvider) {
    // Same as the constructor. The provider order must match the module method's parameter order,
    // since all four arguments are distinct types passed positionally.
    return new WelcomeControllerModule_ProvideUserInfoFragmentPresenterFactory(module, sessionManagerProvider, userInteractorProvider, linkedInAuthInteractorProvider, telemetryProvider);
  }

  /** Proxies {@link WelcomeControllerModule#provideUserInfoFragmentPresenter(SessionManager, UserInteractor, LinkedInAuthInteractor, CarbonTelemetryListener)}. */
  public static UserInfoFragmentPresenter provideUserInfoFragmentPresenter(WelcomeControllerModule instance,
                                                                           SessionManager sessionManager,
                                                                           UserInteractor userInteractor,
                                                                           LinkedInAuthInteractor linkedInAuthInteractor,
                                                                           CarbonTelemetryListener telemetryListener) {
    UserInfoFragmentPresenter presenter = instance.provideUserInfoFragmentPresenter(sessionManager, userInteractor, linkedInAuthInteractor, telemetryListener);
    // Throws NullPointerException if the module method returned null, so callers can rely on a
    // non-null presenter.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
