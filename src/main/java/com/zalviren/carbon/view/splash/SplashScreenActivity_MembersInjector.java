/*
 * Assigns a presenter to SplashScreenActivity's presenter field. injectMembers fetches one from
 * the Provider each time it runs and passes it to the static injectPresenter. injectPresenter
 * writes the field directly and can be called on its own.
 */
package com.zalviren.carbon.view.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashActivityPresenter> presenterProvider;

  public SplashScreenActivity_MembersInjector(Provider<SplashActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<SplashActivityPresenter> presenterProvider) {
    return new SplashScreenActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SplashScreenActivity instance, SplashActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
