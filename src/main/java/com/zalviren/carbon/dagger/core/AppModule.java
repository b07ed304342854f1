/*
 * Builds the app's long-lived services: Gson, Realm and session storage, dialogs and URI opening,
 * Firebase, Firestore and crypto, sign-in providers, telemetry, and the user, event and connection
 * interactors that reach the network. Dependencies chain through parameters: RealmInteractor feeds
 * SessionManager, which together with the network manager Single and telemetry feeds the
 * interactors, and the splash and welcome presenters sit on top. Each network interactor gets its
 * service by flat-mapping the one Single<CarbonNetworkManager> from CarbonApp, so the service
 * lookup waits until something subscribes.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;
import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractorImpl;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractorImpl;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractorImpl;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.linkedinv2.LinkedInAuth2InteractorImpl;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.segment.SegmentManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl;
import com.zalviren.carbon.view.splash.SplashActivityPresenter;
import com.zalviren.carbon.view.splash.SplashActivityPresenterImpl;
import com.zalviren.carbon.view.welcome.WelcomePresenter;
import com.zalviren.carbon.view.welcome.WelcomePresenterImpl;
import com.google.gson.Gson;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Single;

import javax.inject.Singleton;

/**
 * App-wide bindings. All but the two presenters are Singleton: DaggerAppComponent keeps one of
 * each. The interactors built here add no global change listeners; the home graph builds its own.
 */
@Module
public class AppModule {

  /**
   * A default Gson; AppComponent.gson() hands this same instance to dependents.
   */
  @Provides
  @Singleton
  Gson provideGson() {
    return new Gson();
  }

  /**
   * Building the interactor initialises Realm, before CarbonApp opens its default instance.
   */
  @Provides
  @Singleton
  RealmInteractor provideRealmInteractor(Context appContext) {
    // appContext is the CarbonApp itself, bound as Context by ContextModule. SessionManager is
    // built from this same interactor, so Realm setup always comes before the session manager
    // exists.
    return new RealmInteractorImpl(appContext);
  }

  @Provides
  @Singleton
  FrameActivityManager provideActivityManager() {
    return new FrameActivityManager();
  }

  @Provides
  @Singleton
  CarbonReviewManager provideCarbonReviewManager() {
    // Taken from CarbonReviewManager.getInstance rather than built here; Singleton only caches the
    // first result inside this graph.
    return CarbonReviewManager.getInstance();
  }

  @Provides
  @Singleton
  DialogManager provideDialogManager(FrameActivityManager frameActivityManager,
                                     CarbonReviewManager carbonReviewManager) {
    // The dialog manager is built on the graph's single FrameActivityManager, so both refer to the
    // same activity manager.
    return new DialogManager(frameActivityManager);
  }

  @Provides
  @Singleton
  OpenUriProvider provideInAppBrowser(Context appContext) {
    return new OpenUriProvider(appContext);
  }

  @Provides
  @Singleton
  FirebaseAuthInteractor provideFirebaseAuthInteractor(Context context) {
    return new FirebaseAuthInteractorImpl(context);
  }

  @Provides
  @Singleton
  CarbonTelemetryListener provideCarbonTelemetryListener() {
    // Telemetry is the static SegmentManager.instance, not a graph-built object; if that field is
    // null when first requested, Dagger's null check on provisions fails.
    return SegmentManager.instance;
  }

  @Provides
  @Singleton
  SessionManager provideSessionManager(RealmInteractor realmInteractor) {
    // Asking for a session first resolves RealmInteractor, so the Realm interactor always exists
    // before the session manager.
    return new SessionManager(realmInteractor);
  }

  @Provides
  @Singleton
  Single<CarbonNetworkManager> provideNetworkManager(CarbonApp carbonApp) {
    // Comes from the CarbonApp bound by ContextModule; every interactor below derives its service
    // from this one Single instance.
    return carbonApp.getNetworkManager();
  }

  @Provides
  @Singleton
  UserInteractor provideUserInteractor(SessionManager sessionManager,
                                       RealmInteractor realmInteractor,
                                       Single<CarbonNetworkManager> networkManagerSingle,
                                       CarbonTelemetryListener telemetry) {
    // flatMap with Single.just works like map here: the user service is picked once the manager
    // emits, and an error from the manager Single reaches the interactor instead.
    return new UserInteractorImpl(
        sessionManager,
        realmInteractor,
        networkManagerSingle.flatMap(manager -> Single.just(manager.getUserService())),
        telemetry);
  }

  @Provides
  @Singleton
  RealTimeManager provideRealTimeManager() {
    // Singleton, so the event and connection interactors receive the same RealTimeManager.
    return new RealTimeManager();
  }

  @Provides
  @Singleton
  EventInteractor provideEventInteractor(SessionManager sessionManager,
                                         RealmInteractor realmInteractor,
                                         Single<CarbonNetworkManager> networkManagerSingle,
                                         RealTimeManager realTimeManager,
                                         CarbonReviewManager carbonReviewManager,
                                         CarbonTelemetryListener telemetry) {
    // Same pattern as the user interactor, but it picks the event service and also takes the
    // shared real-time and review managers.
    return new EventInteractorImpl(
        sessionManager,
        realmInteractor,
        networkManagerSingle.flatMap(manager -> Single.just(manager.getEventService())),
        realTimeManager,
        carbonReviewManager,
        telemetry);
  }

  @Provides
  @Singleton
  ConnectionInteractor provideConnectionInteractor(Single<CarbonNetworkManager> networkManagerSingle,
                                                   RealTimeManager realTimeManager) {
    // Picks the connection service from the shared manager Single and shares the RealTimeManager
    // with the event interactor.
    return new ConnectionInteractorImpl(
        networkManagerSingle.flatMap(manager -> Single.just(manager.getConnectionService())),
        realTimeManager);
  }

  @Provides
  @Singleton
  CryptoInteractor provideCryptoInteractor() {
    return new CryptoInteractorImpl();
  }

  @Provides
  @Singleton
  LinkedInAuthInteractor provideLinkedInAuthInteractor() {
    // The LinkedInAuthInteractor binding is served by the linkedinv2 implementation; changing it
    // here changes it for every consumer.
    return new LinkedInAuth2InteractorImpl();
  }

  @Provides
  @Singleton
  SingleSignOnInteractor provideSingleSignOnInteractor() {
    return new SingleSignOnInteractorImpl();
  }

  @Provides
  @Singleton
  FirestoreInteractor provideFirestoreInteractor(Single<CarbonNetworkManager> networkManagerSingle,
                                                 UserInteractor userInteractor,
                                                 CryptoInteractor cryptoInteractor) {
    // Takes the singleton UserInteractor that the presenters also get, so Firestore and the
    // screens work with one user interactor.
    return new FirestoreInteractorImpl(
        networkManagerSingle.flatMap(manager -> Single.just(manager.getFirestoreService())),
        userInteractor,
        cryptoInteractor);
  }

  @Provides
  @Singleton
  FirebaseStorageInteractor provideFirebaseStorageInteractor() {
    return new FirebaseStorageInteractorImpl();
  }

  /**
   * Unscoped: each splash screen gets a new presenter.
   */
  @Provides
  SplashActivityPresenter provideSplashScreenPresenter(SessionManager sessionManager,
                                                       UserInteractor userInteractor,
                                                       EventInteractor eventInteractor,
                                                       ConnectionInteractor connectionInteractor,
                                                       CryptoInteractor cryptoInteractor,
                                                       CarbonReviewManager carbonReviewManager,
                                                       CarbonTelemetryListener telemetry,
                                                       FirebaseAuthInteractor firebaseAuthInteractor) {
    // Only the presenter is new on each injection; every argument is a singleton of this graph.
    return new SplashActivityPresenterImpl(sessionManager, userInteractor, eventInteractor,
        connectionInteractor, cryptoInteractor, carbonReviewManager, telemetry,
        firebaseAuthInteractor);
  }

  /**
   * Unscoped: each welcome screen gets a new presenter.
   */
  @Provides
  WelcomePresenter provideWelcomePresenter(SessionManager sessionManager,
                                           UserInteractor userInteractor,
                                           LinkedInAuthInteractor linkedInAuthInteractor,
                                           SingleSignOnInteractor singleSignOnInteractor,
                                           CarbonTelemetryListener telemetry) {
    // As with the splash presenter, the session, sign-in and telemetry objects passed in are
    // singletons shared across screens.
    return new WelcomePresenterImpl(sessionManager, userInteractor, linkedInAuthInteractor,
        singleSignOnInteractor, telemetry);
  }
}
