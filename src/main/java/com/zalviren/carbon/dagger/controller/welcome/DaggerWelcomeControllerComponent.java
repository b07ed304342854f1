/*
 * Fills in the welcome flow's forgot-password, password and user-info fragments with their
 * presenters, and gives user info a URI opener, from an application-level AppComponent and a
 * WelcomeControllerModule. The Builder requires the AppComponent and creates a default module when
 * none is given. The constructor runs initialize once, which adapts four AppComponent getters into
 * Providers. It feeds them to the user interactor factory, wrapped so that every injection through
 * one component instance shares a single UserInteractor. Presenters themselves are built anew on
 * each inject call.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragmentPresenter;
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragment_MembersInjector;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragmentPresenter;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment_MembersInjector;
import com.zalviren.carbon.view.welcome.password.PasswordFragment;
import com.zalviren.carbon.view.welcome.password.PasswordFragment_MembersInjector;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class DaggerWelcomeControllerComponent implements WelcomeControllerComponent {
  private final AppComponent appComponent;

  private final WelcomeControllerModule welcomeControllerModule;

  /**
   * These adapters over AppComponent getters are assigned only in initialize and serve only as
   * inputs to the user interactor factory.
   */
  private Provider<SessionManager> sessionManagerProvider;

  private Provider<RealmInteractor> realmInteractorProvider;

  private Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private Provider<CarbonTelemetryListener> carbonTelemetryListenerProvider;

  /**
   * Memoized by DoubleCheck. The first get() builds the UserInteractor, and every later call, from
   * any thread, returns that same object for the life of this component.
   */
  private Provider<UserInteractor> provideUserInteractorProvider;

  private DaggerWelcomeControllerComponent(WelcomeControllerModule welcomeControllerModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.welcomeControllerModule = welcomeControllerModuleParam;
    // Every inject path that needs a user interactor reads provideUserInteractorProvider, which is
    // set only here.
    initialize(welcomeControllerModuleParam, appComponentParam);
  }

  /**
   * A new presenter per call, always over the shared UserInteractor. Two fragments injected by
   * this component therefore get distinct presenters backed by one interactor.
   */
  private ForgotPasswordFragmentPresenter forgotPasswordFragmentPresenter() {
    return WelcomeControllerModule_ProvideForgotPasswordFragmentPresenterFactory.provideForgotPasswordFragmentPresenter(welcomeControllerModule, provideUserInteractorProvider.get());
  }

  private void initialize(final WelcomeControllerModule welcomeControllerModuleParam, final AppComponent appComponentParam) {
    // Each adapter calls its AppComponent getter lazily, on each get() and not now. A getter that
    // returns null only fails when the user interactor is first built.
    this.sessionManagerProvider = new AppComponentSessionManagerProvider(appComponentParam);
    this.realmInteractorProvider = new AppComponentRealmInteractorProvider(appComponentParam);
    this.carbonNetworkManagerSingleProvider = new AppComponentCarbonNetworkManagerSingleProvider(appComponentParam);
    this.carbonTelemetryListenerProvider = new AppComponentCarbonTelemetryListenerProvider(appComponentParam);
    // Providers go in the order the factory's create expects: session, realm, network manager
    // single, telemetry. DoubleCheck wraps the result, so the module's provide method runs at most
    // once per component.
    this.provideUserInteractorProvider = DoubleCheck.provider(WelcomeControllerModule_ProvideUserInteractorFactory.create(welcomeControllerModuleParam, sessionManagerProvider, realmInteractorProvider, carbonNetworkManagerSingleProvider, carbonTelemetryListenerProvider));
  }

  private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
    ForgotPasswordFragment_MembersInjector.injectPresenterForgotPassword(instance, forgotPasswordFragmentPresenter());
    return instance;
  }

  private PasswordFragment injectPasswordFragment(PasswordFragment instance) {
    // The password presenter has no dependencies, so the module is reached through the static
    // proxy with nothing else resolved.
    PasswordFragment_MembersInjector.injectPresenterPassword(instance, WelcomeControllerModule_ProvidePasswordFragmentPresenterFactory.providePasswordFragmentPresenter(welcomeControllerModule));
    return instance;
  }

  private UserInfoFragment injectUserInfoFragment(UserInfoFragment instance) {
    // The presenter is injected before the URI provider. If a getter used while building the
    // presenter returns null, the exception leaves the URI provider unset.
    UserInfoFragment_MembersInjector.injectPresenterUserInfo(instance, userInfoFragmentPresenter());
    OpenUriProvider openUriProvider = appComponent.inAppBrowserProvider();
    // Fails at once with NullPointerException if the AppComponent's in-app browser getter returned
    // null.
    Preconditions.checkNotNullFromComponent(openUriProvider);
    UserInfoFragment_MembersInjector.injectOpenUriProvider(instance, openUriProvider);
    return instance;
  }

  private UserInfoFragmentPresenter userInfoFragmentPresenter() {
    // Session manager, LinkedIn auth and telemetry are read straight from AppComponent on each
    // call, not through the stored adapters, and each is null-checked before use. Only the user
    // interactor comes from the memoized provider.
    SessionManager sessionManager = appComponent.sessionManager();
    Preconditions.checkNotNullFromComponent(sessionManager);
    UserInteractor userInteractor = provideUserInteractorProvider.get();
    LinkedInAuthInteractor linkedInAuthInteractor = appComponent.linkedInAuthInteractor();
    Preconditions.checkNotNullFromComponent(linkedInAuthInteractor);
    CarbonTelemetryListener telemetryListener = appComponent.carbonTelemetryListener();
    Preconditions.checkNotNullFromComponent(telemetryListener);
    return WelcomeControllerModule_ProvideUserInfoFragmentPresenterFactory.provideUserInfoFragmentPresenter(welcomeControllerModule, sessionManager, userInteractor, linkedInAuthInteractor, telemetryListener);
  }

  @Override
  public void inject(ForgotPasswordFragment forgotPasswordFragment) {
    injectForgotPasswordFragment(forgotPasswordFragment);
  }

  @Override
  public void inject(PasswordFragment passwordFragment) {
    injectPasswordFragment(passwordFragment);
  }

  @Override
  public void inject(UserInfoFragment userInfoFragment) {
    injectUserInfoFragment(userInfoFragment);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private WelcomeControllerModule welcomeControllerModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module is replaced by a new default one. A missing AppComponent makes
     * checkBuilderRequirement throw IllegalStateException, so appComponent(...) must be called
     * before build().
     */
    public WelcomeControllerComponent build() {
      if (welcomeControllerModule == null) {
        this.welcomeControllerModule = new WelcomeControllerModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWelcomeControllerComponent(welcomeControllerModule, appComponent);
    }

    public Builder welcomeControllerModule(WelcomeControllerModule welcomeControllerModule) {
      Preconditions.checkNotNull(welcomeControllerModule);
      this.welcomeControllerModule = welcomeControllerModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }

  /**
   * Each adapter keeps only the AppComponent and calls its getter on every get(), so any caching
   * is left to the AppComponent. A null result throws NullPointerException.
   */
  private static class AppComponentSessionManagerProvider implements Provider<SessionManager> {
    private final AppComponent appComponent;

    AppComponentSessionManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionManager get() {
      SessionManager sessionManager = appComponent.sessionManager();
      Preconditions.checkNotNullFromComponent(sessionManager);
      return sessionManager;
    }
  }

  private static class AppComponentRealmInteractorProvider implements Provider<RealmInteractor> {
    private final AppComponent appComponent;

    AppComponentRealmInteractorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RealmInteractor get() {
      RealmInteractor realmInteractor = appComponent.realmInteractor();
      Preconditions.checkNotNullFromComponent(realmInteractor);
      return realmInteractor;
    }
  }

  private static class AppComponentCarbonNetworkManagerSingleProvider implements Provider<Single<CarbonNetworkManager>> {
    private final AppComponent appComponent;

    AppComponentCarbonNetworkManagerSingleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Single<CarbonNetworkManager> get() {
      Single<CarbonNetworkManager> networkManagerSingle = appComponent.carbonNetworkManagerSingle();
      Preconditions.checkNotNullFromComponent(networkManagerSingle);
      return networkManagerSingle;
    }
  }

  private static class AppComponentCarbonTelemetryListenerProvider implements Provider<CarbonTelemetryListener> {
    private final AppComponent appComponent;

    AppComponentCarbonTelemetryListenerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarbonTelemetryListener get() {
      CarbonTelemetryListener telemetryListener = appComponent.carbonTelemetryListener();
      Preconditions.checkNotNullFromComponent(telemetryListener);
      return telemetryListener;
    }
  }
}
