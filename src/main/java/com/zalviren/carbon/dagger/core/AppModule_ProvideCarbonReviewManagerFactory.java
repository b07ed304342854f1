/*
 * Supplies a CarbonReviewManager by delegating to AppModule.provideCarbonReviewManager. It exposes
 * the same call two ways: as an instance Provider, and as a static method that needs no factory
 * object.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCarbonReviewManagerFactory implements Provider<CarbonReviewManager> {
  private final AppModule module;

  public AppModule_ProvideCarbonReviewManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CarbonReviewManager get() {
    return provideCarbonReviewManager(module);
  }

  public static AppModule_ProvideCarbonReviewManagerFactory create(AppModule module) {
    return new AppModule_ProvideCarbonReviewManagerFactory(module);
  }

  public static CarbonReviewManager provideCarbonReviewManager(AppModule module) {
    CarbonReviewManager carbonReviewManager = module.provideCarbonReviewManager();
    // A null from the module method throws NullPointerException here. Anything injected with this
    // provider therefore never receives null.
    Preconditions.checkNotNullFromProvides(carbonReviewManager);
    return carbonReviewManager;
  }
}
