/*
 * Lets Dagger fill a WelcomeActivity's presenter field. create wraps one provider. Each
 * injectMembers call takes one WelcomePresenter from that provider and passes it to the static
 * setter, which writes the field directly and can also be called on its own.
 */
package com.zalviren.carbon.view.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<WelcomePresenter> presenterWelcomeProvider;

  public WelcomeActivity_MembersInjector(Provider<WelcomePresenter> presenterWelcomeProvider) {
    this.presenterWelcomeProvider = presenterWelcomeProvider;
  }

  public static MembersInjector<WelcomeActivity> create(Provider<WelcomePresenter> presenterWelcomeProvider) {
    return new WelcomeActivity_MembersInjector(presenterWelcomeProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    injectPresenterWelcome(instance, presenterWelcomeProvider.get());
  }

  public static void injectPresenterWelcome(WelcomeActivity instance, WelcomePresenter presenterWelcome) {
    instance.presenterWelcome = presenterWelcome;
  }
}
