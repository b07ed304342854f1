/*
 * Wraps WelcomeControllerModule.providePasswordFragmentPresenter, which takes no arguments, as a
 * Provider. Both get() and the static proxy call the module and reject null, so this factory needs
 * nothing but the module.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.view.welcome.password.PasswordFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeControllerModule_ProvidePasswordFragmentPresenterFactory implements Provider {
  private final WelcomeControllerModule module;

  public WelcomeControllerModule_ProvidePasswordFragmentPresenterFactory(WelcomeControllerModule module) {
    this.module = module;
  }

  @Override 
  public PasswordFragmentPresenter get() {
    return providePasswordFragmentPresenter(module);
  }

  public static WelcomeControllerModule_ProvidePasswordFragmentPresenterFactory create(WelcomeControllerModule module) {
    return new WelcomeControllerModule_ProvidePasswordFragmentPresenterFactory(module);
  }

  /** Proxies {@link WelcomeControllerModule#providePasswordFragmentPresenter()}. */
  public static PasswordFragmentPresenter providePasswordFragmentPresenter(WelcomeControllerModule instance) {
    PasswordFragmentPresenter presenter = instance.providePasswordFragmentPresenter();
    // A null from the module becomes a NullPointerException here, never a null presenter.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
