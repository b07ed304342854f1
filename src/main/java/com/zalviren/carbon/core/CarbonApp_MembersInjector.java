/*
 * Fills the dependency fields of a CarbonApp for Dagger. It holds one Provider per dependency, and
 * injectMembers asks each provider for a value and writes it into the matching field. Each static
 * inject method sets a single field, so code can also call them one by one without an injector
 * instance. Until injection runs, these fields keep whatever value they start with, so the app
 * must not read them before that.
 */
package com.zalviren.carbon.core;

import android.content.Context;

import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.google.gson.Gson;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarbonApp_MembersInjector implements MembersInjector<CarbonApp> {
  /**
   * Providers are stored rather than values, so each injectMembers call fetches again; whether the
   * same object comes back depends on how the binding is scoped.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RealmInteractor> realmInteractorProvider;

  private final Provider<FrameActivityManager> frameActivityManagerProvider;

  private final Provider<DialogManager> dialogManagerProvider;

  private final Provider<OpenUriProvider> openUriProvider;

  private final Provider<CarbonReviewManager> carbonReviewManagerProvider;

  private final Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  /**
   * Takes the nine providers in the same order as create and stores each unchanged.
   */
  public CarbonApp_MembersInjector(Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<FrameActivityManager> frameActivityManagerProvider,
      Provider<DialogManager> dialogManagerProvider, Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.realmInteractorProvider = realmInteractorProvider;
    this.frameActivityManagerProvider = frameActivityManagerProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.openUriProvider = openUriProvider;
    this.carbonReviewManagerProvider = carbonReviewManagerProvider;
    this.firebaseAuthInteractorProvider = firebaseAuthInteractorProvider;
    this.telemetryProvider = telemetryProvider;
  }

  /**
   * Static factory with the same parameters as the constructor; callers see only the
   * MembersInjector interface.
   */
  public static MembersInjector<CarbonApp> create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<RealmInteractor> realmInteractorProvider,
      Provider<FrameActivityManager> frameActivityManagerProvider,
      Provider<DialogManager> dialogManagerProvider, Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonReviewManager> carbonReviewManagerProvider,
      Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new CarbonApp_MembersInjector(contextProvider, gsonProvider, realmInteractorProvider,
        frameActivityManagerProvider, dialogManagerProvider, openUriProvider,
        carbonReviewManagerProvider, firebaseAuthInteractorProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(CarbonApp instance) {
    // Fields are set in this fixed order, context first. Each get() runs here, so a provider that
    // throws leaves every later field unset.
    injectContext(instance, contextProvider.get());
    injectGson(instance, gsonProvider.get());
    injectRealmInteractor(instance, realmInteractorProvider.get());
    injectFrameActivityManager(instance, frameActivityManagerProvider.get());
    injectDialogManager(instance, dialogManagerProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
    injectCarbonReviewManager(instance, carbonReviewManagerProvider.get());
    injectFirebaseAuthInteractor(instance, firebaseAuthInteractorProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * The static setters assign the field directly, so each of these CarbonApp fields must be
   * visible from the com.zalviren.carbon.core package.
   */
  public static void injectContext(CarbonApp instance, Context context) {
    instance.context = context;
  }

  public static void injectGson(CarbonApp instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectRealmInteractor(CarbonApp instance, RealmInteractor realmInteractor) {
    instance.realmInteractor = realmInteractor;
  }

  public static void injectFrameActivityManager(CarbonApp instance,
      FrameActivityManager frameActivityManager) {
    instance.frameActivityManager = frameActivityManager;
  }

  public static void injectDialogManager(CarbonApp instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectOpenUriProvider(CarbonApp instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectCarbonReviewManager(CarbonApp instance,
      CarbonReviewManager carbonReviewManager) {
    instance.carbonReviewManager = carbonReviewManager;
  }

  public static void injectFirebaseAuthInteractor(CarbonApp instance,
      FirebaseAuthInteractor firebaseAuthInteractor) {
    instance.firebaseAuthInteractor = firebaseAuthInteractor;
  }

  /**
   * The value is assigned as given, with no null check, so a provider that returns null leaves the
   * field null.
   */
  public static void injectTelemetry(CarbonApp instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
