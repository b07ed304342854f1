/*
 * Wires the app's object graph. A builder collects two modules, and the private constructor hands
 * them to initialize, which wraps each module factory in a memoizing DoubleCheck provider and
 * links dependent providers together. Each interactor and manager is therefore built once, on
 * first request, and then shared by every caller of this component. Accessor methods expose those
 * shared instances, and the inject methods fill fields of the application, the splash and welcome
 * activities and a user dialog fragment. The splash and welcome presenters are not cached: they
 * are assembled fresh on each inject call from the shared instances.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.core.CarbonApp_MembersInjector;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment_MembersInjector;
import com.zalviren.carbon.view.splash.SplashActivityPresenter;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.carbon.view.splash.SplashScreenActivity_MembersInjector;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity_MembersInjector;
import com.zalviren.carbon.view.welcome.WelcomePresenter;
import com.google.gson.Gson;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Holds one provider per shared binding. Only initialize assigns the provider fields, and it runs
 * inside the constructor, so none of them is null once an instance exists.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<RealmInteractor> provideRealmInteractorProvider;

  private Provider<FrameActivityManager> provideActivityManagerProvider;

  private Provider<CarbonReviewManager> provideCarbonReviewManagerProvider;

  private Provider<DialogManager> provideDialogManagerProvider;

  private Provider<OpenUriProvider> provideInAppBrowserProvider;

  private Provider<FirebaseAuthInteractor> provideFirebaseAuthInteractorProvider;

  private Provider<CarbonTelemetryListener> provideCarbonTelemetryListenerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<CarbonApp> provideCarbonAppProvider;

  private Provider<Single<CarbonNetworkManager>> provideNetworkManagerProvider;

  private Provider<UserInteractor> provideUserInteractorProvider;

  private Provider<RealTimeManager> provideRealTimeManagerProvider;

  private Provider<EventInteractor> provideEventInteractorProvider;

  private Provider<ConnectionInteractor> provideConnectionInteractorProvider;

  private Provider<CryptoInteractor> provideCryptoInteractorProvider;

  private Provider<LinkedInAuthInteractor> provideLinkedInAuthInteractorProvider;

  private Provider<SingleSignOnInteractor> provideSingleSignOnInteractorProvider;

  private Provider<FirestoreInteractor> provideFirestoreInteractorProvider;

  private Provider<FirebaseStorageInteractor> provideFirebaseStorageInteractorProvider;

  /**
   * Kept past construction because the two presenter methods call static factory methods that need
   * the module instance long after initialize has finished.
   */
  private final AppModule appModule;

  /**
   * Private, so the only way in is Builder.build, which guarantees both modules are non-null
   * before this runs.
   */
  private DaggerAppComponent(AppModule appModuleParam, ContextModule contextModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, contextModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final ContextModule contextModuleParam) {
    // Context comes from the ContextModule, the only binding besides CarbonApp that is not taken
    // from AppModule.
    this.provideContextProvider =
        DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    this.provideGsonProvider =
        DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));
    this.provideRealmInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideRealmInteractorFactory.create(
                appModuleParam, provideContextProvider));
    this.provideActivityManagerProvider =
        DoubleCheck.provider(AppModule_ProvideActivityManagerFactory.create(appModuleParam));
    this.provideCarbonReviewManagerProvider =
        DoubleCheck.provider(AppModule_ProvideCarbonReviewManagerFactory.create(appModuleParam));
    this.provideDialogManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideDialogManagerFactory.create(
                appModuleParam, provideActivityManagerProvider, provideCarbonReviewManagerProvider));
    this.provideInAppBrowserProvider =
        DoubleCheck.provider(
            AppModule_ProvideInAppBrowserFactory.create(appModuleParam, provideContextProvider));
    this.provideFirebaseAuthInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideFirebaseAuthInteractorFactory.create(
                appModuleParam, provideContextProvider));
    this.provideCarbonTelemetryListenerProvider =
        DoubleCheck.provider(AppModule_ProvideCarbonTelemetryListenerFactory.create(appModuleParam));
    this.provideSessionManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideSessionManagerFactory.create(
                appModuleParam, provideRealmInteractorProvider));
    // The local variable has the same name as the field; both refer to one provider, and the local
    // is what the network manager factory receives.
    Provider<CarbonApp> provideCarbonAppProvider =
        DoubleCheck.provider(ContextModule_ProvideCarbonAppFactory.create(contextModuleParam));
    this.provideCarbonAppProvider = provideCarbonAppProvider;
    // What is cached here is the Single object itself, not a CarbonNetworkManager, so every caller
    // of carbonNetworkManagerSingle receives the same Single.
    this.provideNetworkManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideNetworkManagerFactory.create(appModuleParam, provideCarbonAppProvider));
    this.provideUserInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideUserInteractorFactory.create(
                appModuleParam,
                provideSessionManagerProvider,
                provideRealmInteractorProvider,
                provideNetworkManagerProvider,
                provideCarbonTelemetryListenerProvider));
    this.provideRealTimeManagerProvider =
        DoubleCheck.provider(AppModule_ProvideRealTimeManagerFactory.create(appModuleParam));
    // The first get() on this provider cascades into creating any of its six dependencies not yet
    // built, for example session, Realm, network, real-time, review and telemetry.
    this.provideEventInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideEventInteractorFactory.create(
                appModuleParam,
                provideSessionManagerProvider,
                provideRealmInteractorProvider,
                provideNetworkManagerProvider,
                provideRealTimeManagerProvider,
                provideCarbonReviewManagerProvider,
                provideCarbonTelemetryListenerProvider));
    this.provideConnectionInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideConnectionInteractorFactory.create(
                appModuleParam, provideNetworkManagerProvider, provideRealTimeManagerProvider));
    this.provideCryptoInteractorProvider =
        DoubleCheck.provider(AppModule_ProvideCryptoInteractorFactory.create(appModuleParam));
    this.provideLinkedInAuthInteractorProvider =
        DoubleCheck.provider(AppModule_ProvideLinkedInAuthInteractorFactory.create(appModuleParam));
    this.provideSingleSignOnInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideSingleSignOnInteractorFactory.create(appModuleParam));
    // Firestore depends on UserInteractor, so requesting it first also builds the whole
    // UserInteractor chain beneath it.
    this.provideFirestoreInteractorProvider =
        DoubleCheck.provider(
            AppModule_ProvideFirestoreInteractorFactory.create(
                appModuleParam,
                provideNetworkManagerProvider,
                provideUserInteractorProvider,
                provideCryptoInteractorProvider));
    this.provideFirebaseStorageInteractorProvider =
        DoubleCheck.provider(AppModule_ProvideFirebaseStorageInteractorFactory.create(appModuleParam));
  }

  @Override
  public CarbonApp carbonApp() {
    // Every accessor works the same way: the first call runs the module factory, and later calls
    // return that same instance for the life of this component.
    return provideCarbonAppProvider.get();
  }

  @Override
  public Single<CarbonNetworkManager> carbonNetworkManagerSingle() {
    return provideNetworkManagerProvider.get();
  }

  @Override
  public CarbonReviewManager carbonReviewManager() {
    return provideCarbonReviewManagerProvider.get();
  }

  @Override
  public CarbonTelemetryListener carbonTelemetryListener() {
    return provideCarbonTelemetryListenerProvider.get();
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public CryptoInteractor cryptoInteractor() {
    return provideCryptoInteractorProvider.get();
  }

  @Override
  public DialogManager dialogManager() {
    // The first call also creates the FrameActivityManager and CarbonReviewManager that the dialog
    // manager factory was wired to.
    return provideDialogManagerProvider.get();
  }

  @Override
  public FirebaseAuthInteractor firebaseAuthInteractor() {
    return provideFirebaseAuthInteractorProvider.get();
  }

  @Override
  public FirebaseStorageInteractor firebaseStorageInteractor() {
    return provideFirebaseStorageInteractorProvider.get();
  }

  @Override
  public FirestoreInteractor firestoreInteractor() {
    return provideFirestoreInteractorProvider.get();
  }

  @Override
  public FrameActivityManager frameActivityManager() {
    return provideActivityManagerProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  @Override
  public OpenUriProvider inAppBrowserProvider() {
    return provideInAppBrowserProvider.get();
  }

  @Override
  public LinkedInAuthInteractor linkedInAuthInteractor() {
    return provideLinkedInAuthInteractorProvider.get();
  }

  @Override
  public RealmInteractor realmInteractor() {
    return provideRealmInteractorProvider.get();
  }

  @Override
  public SessionManager sessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public SingleSignOnInteractor singleSignOnInteractor() {
    return provideSingleSignOnInteractorProvider.get();
  }

  @Override
  public void inject(CarbonApp carbonApp) {
    injectCarbonApp(carbonApp);
  }

  /**
   * Fetches nine shared instances and hands each to the member injector. Any instance not yet
   * built is created here, so this is often where most singletons first come into existence. The
   * argument is returned unchanged.
   */
  private CarbonApp injectCarbonApp(CarbonApp instance) {
    CarbonApp_MembersInjector.injectContext(instance, provideContextProvider.get());
    CarbonApp_MembersInjector.injectGson(instance, provideGsonProvider.get());
    CarbonApp_MembersInjector.injectRealmInteractor(instance, provideRealmInteractorProvider.get());
    CarbonApp_MembersInjector.injectFrameActivityManager(
        instance, provideActivityManagerProvider.get());
    // The order of these calls does not affect identity: DialogManager receives the same review
    // and activity managers that are injected separately, because each provider is memoized.
    CarbonApp_MembersInjector.injectDialogManager(instance, provideDialogManagerProvider.get());
    CarbonApp_MembersInjector.injectOpenUriProvider(
        instance, provideInAppBrowserProvider.get());
    CarbonApp_MembersInjector.injectCarbonReviewManager(
        instance, provideCarbonReviewManagerProvider.get());
    CarbonApp_MembersInjector.injectFirebaseAuthInteractor(
        instance, provideFirebaseAuthInteractorProvider.get());
    CarbonApp_MembersInjector.injectTelemetry(
        instance, provideCarbonTelemetryListenerProvider.get());
    return instance;
  }

  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {
    injectSplashScreenActivity(splashScreenActivity);
  }

  private SplashScreenActivity injectSplashScreenActivity(
      SplashScreenActivity instance) {
    // A new presenter is assembled on every call, so two injected splash activities get distinct
    // presenters that share the same interactors.
    SplashScreenActivity_MembersInjector.injectPresenter(instance, splashActivityPresenter());
    return instance;
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    injectWelcomeActivity(welcomeActivity);
  }

  @Override
  public void inject(UserDialogFragment userDialogFragment) {
    // The fragment receives only the shared telemetry listener and no presenter.
    injectUserDialogFragment(userDialogFragment);
  }

  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    // As with the splash screen, welcomePresenter builds a fresh object each time.
    WelcomeActivity_MembersInjector.injectPresenterWelcome(instance, welcomePresenter());
    return instance;
  }

  private UserDialogFragment injectUserDialogFragment(UserDialogFragment instance) {
    UserDialogFragment_MembersInjector.injectTelemetry(
        instance, provideCarbonTelemetryListenerProvider.get());
    return instance;
  }

  /**
   * Not wrapped in DoubleCheck. It pulls eight shared instances, and the first call may create the
   * user, event and connection interactors along with all their dependencies.
   */
  private SplashActivityPresenter splashActivityPresenter() {
    return AppModule_ProvideSplashScreenPresenterFactory.provideSplashScreenPresenter(
        appModule,
        provideSessionManagerProvider.get(),
        provideUserInteractorProvider.get(),
        provideEventInteractorProvider.get(),
        provideConnectionInteractorProvider.get(),
        provideCryptoInteractorProvider.get(),
        provideCarbonReviewManagerProvider.get(),
        provideCarbonTelemetryListenerProvider.get(),
        provideFirebaseAuthInteractorProvider.get());
  }

  private WelcomePresenter welcomePresenter() {
    // Requires the LinkedIn and single-sign-on interactors, which no other binding here depends
    // on, so they are first created either here or through their own accessors.
    return AppModule_ProvideWelcomePresenterFactory.provideWelcomePresenter(
        appModule,
        provideSessionManagerProvider.get(),
        provideUserInteractorProvider.get(),
        provideLinkedInAuthInteractorProvider.get(),
        provideSingleSignOnInteractorProvider.get(),
        provideCarbonTelemetryListenerProvider.get());
  }

  /**
   * Collects the two modules before construction; the private constructor means it is obtained
   * only through DaggerAppComponent.builder().
   */
  public static final class Builder {
    private AppModule appModule;

    private ContextModule contextModule;

    private Builder() {
    }

    /**
     * A missing AppModule is replaced by a default one and stored in the builder, so a second
     * build reuses that same module. A missing ContextModule makes checkBuilderRequirement throw
     * IllegalStateException. Each build returns a new component with its own providers, so the
     * singletons are shared per component, not across components.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new DaggerAppComponent(appModule, contextModule);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected right away with a NullPointerException rather than being left for build
      // to detect; calling this again replaces the earlier module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      // Required before build; the same immediate null check applies as for appModule.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
