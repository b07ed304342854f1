/*
 * Supplies HomeActivityPresenter instances by passing seven resolved dependencies to
 * HomeControllerModule.provideHomeActivityPresenter. Building the factory, directly or through
 * create(), only stores the module and the providers. All the work happens in get(), which
 * resolves each provider and forwards the values to the static provideHomeActivityPresenter, where
 * the module's result is checked for null. Three of the inputs are interactors (event, connection
 * and user) that are themselves provided values, so one get() here also runs whatever those
 * providers do.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.HomeActivityPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideHomeActivityPresenterFactory implements Provider<HomeActivityPresenter> {
  private final HomeControllerModule module;

  // Queried first on each get(). Whatever it returns, shared or new, goes straight to the module,
  // because this class keeps nothing between calls.
  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  // Stores references only. No provider is queried until get(), so construction cannot fail
  // because a dependency value is missing.
  public HomeControllerModule_ProvideHomeActivityPresenterFactory(HomeControllerModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public HomeActivityPresenter get() {
    // Arguments are resolved left to right: event, connection, user, Firestore, review, session,
    // then telemetry. An exception from any provider stops the remaining ones and the module call.
    // Nothing is cached, so each call builds through the module again.
    return provideHomeActivityPresenter(module, eventInteractorProvider.get(), connectionInteractorProvider.get(), userInteractorProvider.get(), firestoreInteractorProvider.get(), carbonReviewManagerProvider.get(), sessionManagerProvider.get(), telemetryProvider.get());
  }

  // Equivalent to the constructor, with the same parameter order.
  public static HomeControllerModule_ProvideHomeActivityPresenterFactory create(
      HomeControllerModule module, Provider<EventInteractor> eventInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new HomeControllerModule_ProvideHomeActivityPresenterFactory(module, eventInteractorProvider, connectionInteractorProvider, userInteractorProvider, firestoreInteractorProvider, carbonReviewManagerProvider, sessionManagerProvider, telemetryProvider);
  }

  public static HomeActivityPresenter provideHomeActivityPresenter(HomeControllerModule instance,
      EventInteractor eventInteractor, ConnectionInteractor connectionInteractor,
      UserInteractor userInteractor, FirestoreInteractor firestoreInteractor,
      CarbonReviewManager carbonReviewManager, SessionManager sessionManager,
      CarbonTelemetryListener telemetry) {
    // A null from the module becomes a NullPointerException with this message, so the presenter
    // handed out is never null.
    return Preconditions.checkNotNull(instance.provideHomeActivityPresenter(eventInteractor, connectionInteractor, userInteractor, firestoreInteractor, carbonReviewManager, sessionManager, telemetry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
