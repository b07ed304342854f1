/*
 * Supplies the Gson instance from AppModule.provideGson. There are no further dependencies.
 */
package com.zalviren.carbon.dagger.core;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGsonFactory implements Provider<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static AppModule_ProvideGsonFactory create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(AppModule module) {
    Gson gson = module.provideGson();
    // A null Gson from the module throws NullPointerException here.
    Preconditions.checkNotNullFromProvides(gson);
    return gson;
  }
}
