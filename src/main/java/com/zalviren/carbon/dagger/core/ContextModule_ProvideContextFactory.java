/*
 * Supplies an Android Context from ContextModule: get() calls the static provideContext, which
 * asks the module for the context and throws NullPointerException if it returns null.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideContextFactory implements Provider<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // No caching here: each call asks the module again, so any reuse of one Context depends on
    // what the module returns.
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ContextModule instance) {
    Context context = instance.provideContext();
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
