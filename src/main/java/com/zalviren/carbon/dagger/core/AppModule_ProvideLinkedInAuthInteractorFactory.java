/*
 * Supplies a LinkedInAuthInteractor by delegating to AppModule.provideLinkedInAuthInteractor. It
 * is reachable through get() and through the static method alike.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLinkedInAuthInteractorFactory implements Provider<LinkedInAuthInteractor> {
  private final AppModule module;

  public AppModule_ProvideLinkedInAuthInteractorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LinkedInAuthInteractor get() {
    // No dependencies are resolved. Every call goes straight to the module.
    return provideLinkedInAuthInteractor(module);
  }

  public static AppModule_ProvideLinkedInAuthInteractorFactory create(AppModule module) {
    return new AppModule_ProvideLinkedInAuthInteractorFactory(module);
  }

  public static LinkedInAuthInteractor provideLinkedInAuthInteractor(AppModule module) {
    LinkedInAuthInteractor linkedInAuthInteractor = module.provideLinkedInAuthInteractor();
    // Throws NullPointerException when the module returns null.
    Preconditions.checkNotNullFromProvides(linkedInAuthInteractor);
    return linkedInAuthInteractor;
  }
}
