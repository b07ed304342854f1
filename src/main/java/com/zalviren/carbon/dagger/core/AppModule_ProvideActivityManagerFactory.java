/*
 * Dagger factory that turns AppModule.provideActivityManager into a Provider: create() wraps the
 * module, and get() delegates to the static helper.
 */
package com.zalviren.carbon.dagger.core;

import com.drarerex.frame.provider.manager.FrameActivityManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for FrameActivityManager. It has no dependencies; each get() asks the module again.
 */
public final class AppModule_ProvideActivityManagerFactory implements Provider<FrameActivityManager> {
  private final AppModule module;

  public AppModule_ProvideActivityManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FrameActivityManager get() {
    return provideActivityManager(module);
  }

  public static AppModule_ProvideActivityManagerFactory create(AppModule module) {
    return new AppModule_ProvideActivityManagerFactory(module);
  }

  public static FrameActivityManager provideActivityManager(AppModule instance) {
    FrameActivityManager frameActivityManager = instance.provideActivityManager();
    // Throws a NullPointerException if the module returns null, so a null manager never reaches an
    // injection site.
    Preconditions.checkNotNullFromProvides(frameActivityManager);
    return frameActivityManager;
  }
}
