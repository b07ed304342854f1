/*
 * Assembles an EventLandingPresenter from four collaborators: an EventInteractor, a
 * CarbonReviewManager, an OpenUriProvider and a CarbonTelemetryListener. Construction only records
 * the module and the four providers. get() resolves each provider, hands the values to
 * EventLandingModule.provideEventHomePresenter through the static helper, and returns the non-null
 * result.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingPresenter;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLandingModule_ProvideEventHomePresenterFactory implements Provider<EventLandingPresenter> {
  private final EventLandingModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;

  /**
   * A Provider of the OpenUriProvider, not an OpenUriProvider itself; get() unwraps it before
   * passing it to the module.
   */
  private final Provider<OpenUriProvider> openUriProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public EventLandingModule_ProvideEventHomePresenterFactory(EventLandingModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
    this.openUriProvider = openUriProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static EventLandingModule_ProvideEventHomePresenterFactory create(
      EventLandingModule module, Provider<EventInteractor> eventInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new EventLandingModule_ProvideEventHomePresenterFactory(module, eventInteractorProvider, carbonReviewManagerProvider, openUriProvider, telemetryProvider);
  }

  /**
   * Same parameter order as the module method. A null return triggers a NullPointerException from
   * the Dagger precondition instead of reaching the caller.
   */
  public static EventLandingPresenter provideEventHomePresenter(EventLandingModule instance,
      EventInteractor eventInteractor, CarbonReviewManager carbonReviewManager,
      OpenUriProvider openUriProvider, CarbonTelemetryListener telemetry) {
    EventLandingPresenter presenter = instance.provideEventHomePresenter(eventInteractor, carbonReviewManager, openUriProvider, telemetry);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public EventLandingPresenter get() {
    // Each provider is called once per get(), in the order event, review manager, open-URI,
    // telemetry, so any side effects of those providers occur in that sequence.
    return provideEventHomePresenter(module, eventInteractorProvider.get(), carbonReviewManagerProvider.get(), openUriProvider.get(), telemetryProvider.get());
  }
}
