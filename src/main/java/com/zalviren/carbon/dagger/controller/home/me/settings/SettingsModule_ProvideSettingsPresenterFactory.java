/*
 * Builds a SettingsPresenter on demand for Dagger. It takes one instance from each of six
 * dependency providers and passes them, with the stored SettingsModule, to that module's own
 * provideSettingsPresenter method. Both create and the constructor only store references, so
 * nothing is resolved until get runs. Each get call asks every provider again and calls the module
 * again, so this class caches nothing; any reuse comes from the providers or the module. A null
 * presenter from the module is rejected rather than passed on.
 */
package com.zalviren.carbon.dagger.controller.home.me.settings;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsPresenterFactory
    implements Provider<SettingsPresenter> {
  /**
   * Module whose provideSettingsPresenter method actually builds the presenter; this factory only
   * forwards the resolved dependencies to it.
   */
  private final SettingsModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public SettingsModule_ProvideSettingsPresenterFactory(
      SettingsModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    // Only references are stored here, so a null provider goes unnoticed until get calls it.
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.linkedInAuthInteractorProvider = linkedInAuthInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Java evaluates arguments left to right, so the providers are asked in the order session,
    // user, LinkedIn auth, event, review, telemetry. If one throws, the later ones are never asked
    // and no presenter is built.
    return provideSettingsPresenter(module, sessionManagerProvider.get(), userInteractorProvider.get(), linkedInAuthInteractorProvider.get(), eventInteractorProvider.get(), carbonReviewManagerProvider.get(), telemetryProvider.get());
  }

  public static SettingsModule_ProvideSettingsPresenterFactory create(
      SettingsModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new SettingsModule_ProvideSettingsPresenterFactory(module, sessionManagerProvider, userInteractorProvider, linkedInAuthInteractorProvider, eventInteractorProvider, carbonReviewManagerProvider, telemetryProvider);
  }

  /**
   * Static entry point for callers that already hold all six dependencies and need no factory
   * instance.
   */
  public static SettingsPresenter provideSettingsPresenter(SettingsModule instance,
      SessionManager sessionManager, UserInteractor userInteractor,
      LinkedInAuthInteractor linkedInAuthInteractor, EventInteractor eventInteractor,
      CarbonReviewManager carbonReviewManager, CarbonTelemetryListener telemetry) {
    SettingsPresenter presenter = instance.provideSettingsPresenter(sessionManager, userInteractor, linkedInAuthInteractor, eventInteractor, carbonReviewManager, telemetry);
    // Throws a NullPointerException if the module method returned null, since a provides method
    // without a nullable marker must not yield null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
