/*
 * Root Dagger graph for the app, built from AppModule and ContextModule, with each Singleton
 * binding cached for the life of one component. The provision methods expose chosen bindings to
 * components that depend on it, such as WelcomeControllerComponent, which cannot reach any
 * AppModule binding left off this list. The inject methods fill the @Inject fields of the app, the
 * splash and welcome activities and the user dialog.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.google.gson.Gson;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.Component;

import io.reactivex.Single;

import javax.inject.Singleton;

/**
 * App-wide graph. The accessors are what the home and welcome components read from it.
 */
@Singleton
@Component(modules = {AppModule.class, ContextModule.class})
public interface AppComponent {
  CarbonApp carbonApp();

  // Exposed as a Single, so dependents get the same deferred network manager handle that
  // AppModule's interactors are built from.
  Single<CarbonNetworkManager> carbonNetworkManagerSingle();

  CarbonReviewManager carbonReviewManager();

  CarbonTelemetryListener carbonTelemetryListener();

  Context context();

  CryptoInteractor cryptoInteractor();

  DialogManager dialogManager();

  FirebaseAuthInteractor firebaseAuthInteractor();

  FirebaseStorageInteractor firebaseStorageInteractor();

  FirestoreInteractor firestoreInteractor();

  FrameActivityManager frameActivityManager();

  Gson gson();

  OpenUriProvider inAppBrowserProvider();

  LinkedInAuthInteractor linkedInAuthInteractor();

  RealmInteractor realmInteractor();

  SessionManager sessionManager();

  SingleSignOnInteractor singleSignOnInteractor();

  // CarbonApp is injected like any other target, so its @Inject fields are filled only once this
  // is called on it.
  void inject(CarbonApp carbonApp);

  void inject(SplashScreenActivity splashScreenActivity);

  void inject(WelcomeActivity welcomeActivity);

  void inject(UserDialogFragment userDialogFragment);
}
