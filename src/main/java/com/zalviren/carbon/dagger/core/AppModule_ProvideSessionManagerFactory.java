/*
 * Builds a SessionManager on top of a RealmInteractor. get() resolves the Realm interactor first,
 * then passes it to AppModule.provideSessionManager.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSessionManagerFactory implements Provider<SessionManager> {
  private final AppModule module;

  /**
   * Supplies the Realm storage access the session manager is built on.
   */
  private final Provider<RealmInteractor> realmInteractorProvider;

  public AppModule_ProvideSessionManagerFactory(AppModule module,
      Provider<RealmInteractor> realmInteractorProvider) {
    this.module = module;
    this.realmInteractorProvider = realmInteractorProvider;
  }

  @Override
  public SessionManager get() {
    // The RealmInteractor is resolved before the module runs, so a failure there prevents any
    // SessionManager from being built.
    return provideSessionManager(module, realmInteractorProvider.get());
  }

  public static AppModule_ProvideSessionManagerFactory create(AppModule module,
      Provider<RealmInteractor> realmInteractorProvider) {
    return new AppModule_ProvideSessionManagerFactory(module, realmInteractorProvider);
  }

  public static SessionManager provideSessionManager(AppModule module,
      RealmInteractor realmInteractor) {
    SessionManager sessionManager = module.provideSessionManager(realmInteractor);
    // A null SessionManager throws NullPointerException here.
    Preconditions.checkNotNullFromProvides(sessionManager);
    return sessionManager;
  }
}
