package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.zalviren.carbon.core.CarbonApp;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands the running application to the graph, as itself and as the app Context.
 */
@Module
public class ContextModule {
  private final CarbonApp app;

  public ContextModule(CarbonApp app) {
    this.app = app;
  }

  @Provides
  @Singleton
  Context provideContext() {
    return app;
  }

  @Provides
  @Singleton
  CarbonApp provideCarbonApp() {
    return app;
  }
}
