/*
 * Supplies a SingleSignOnInteractor by delegating to AppModule.provideSingleSignOnInteractor,
 * through both get() and the static method.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSingleSignOnInteractorFactory implements Provider<SingleSignOnInteractor> {
  private final AppModule module;

  public AppModule_ProvideSingleSignOnInteractorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SingleSignOnInteractor get() {
    // There are no upstream providers. Each call reaches the module method directly.
    return provideSingleSignOnInteractor(module);
  }

  public static AppModule_ProvideSingleSignOnInteractorFactory create(AppModule module) {
    return new AppModule_ProvideSingleSignOnInteractorFactory(module);
  }

  public static SingleSignOnInteractor provideSingleSignOnInteractor(AppModule module) {
    SingleSignOnInteractor singleSignOnInteractor = module.provideSingleSignOnInteractor();
    // Throws NullPointerException if the module returns null, so injected values are non-null.
    Preconditions.checkNotNullFromProvides(singleSignOnInteractor);
    return singleSignOnInteractor;
  }
}
