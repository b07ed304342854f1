/*
 * Builds a RealmInteractor from a Context via AppModule.provideRealmInteractor. The session
 * manager and event interactor take it as input.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.zalviren.carbon.provider.manager.realm.RealmInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRealmInteractorFactory implements Provider<RealmInteractor> {
  private final AppModule module;

  private final Provider<Context> appContextProvider;

  public AppModule_ProvideRealmInteractorFactory(AppModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RealmInteractor get() {
    // The context provider is read on every call. Each resulting interactor is built from the
    // context returned at that time.
    return provideRealmInteractor(module, appContextProvider.get());
  }

  public static AppModule_ProvideRealmInteractorFactory create(AppModule module,
      Provider<Context> appContextProvider) {
    return new AppModule_ProvideRealmInteractorFactory(module, appContextProvider);
  }

  public static RealmInteractor provideRealmInteractor(AppModule module, Context appContext) {
    RealmInteractor realmInteractor = module.provideRealmInteractor(appContext);
    // Throws NullPointerException if the module yields no interactor.
    Preconditions.checkNotNullFromProvides(realmInteractor);
    return realmInteractor;
  }
}
