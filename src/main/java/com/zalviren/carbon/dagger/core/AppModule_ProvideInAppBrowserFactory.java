/*
 * Supplies an OpenUriProvider for opening URIs in the app. Each get() passes a Context from its
 * provider to AppModule.provideInAppBrowser.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInAppBrowserFactory implements Provider<OpenUriProvider> {
  private final AppModule module;

  /**
   * Provides the Context given to the module. Its name marks it as the application context, but
   * the wiring decides what it returns.
   */
  private final Provider<Context> appContextProvider;

  public AppModule_ProvideInAppBrowserFactory(AppModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public OpenUriProvider get() {
    // Fetches the context anew on each call before building the provider.
    return provideInAppBrowser(module, appContextProvider.get());
  }

  public static AppModule_ProvideInAppBrowserFactory create(AppModule module,
      Provider<Context> appContextProvider) {
    return new AppModule_ProvideInAppBrowserFactory(module, appContextProvider);
  }

  public static OpenUriProvider provideInAppBrowser(AppModule module, Context appContext) {
    OpenUriProvider openUriProvider = module.provideInAppBrowser(appContext);
    // A null OpenUriProvider is rejected with NullPointerException.
    Preconditions.checkNotNullFromProvides(openUriProvider);
    return openUriProvider;
  }
}
