/*
 * Dagger's member injector for ForgotPasswordFragment. It holds one presenter provider, and each
 * injectMembers call takes one instance from it with get(). The static setter then writes that
 * instance straight into the fragment's field, so the field cannot be private. The setter can also
 * be called without the injector.
 */
package com.zalviren.carbon.view.welcome.forgot;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ForgotPasswordFragmentPresenter> presenterForgotPasswordProvider;

  public ForgotPasswordFragment_MembersInjector(Provider<ForgotPasswordFragmentPresenter> presenterForgotPasswordProvider) {
    this.presenterForgotPasswordProvider = presenterForgotPasswordProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(Provider<ForgotPasswordFragmentPresenter> presenterForgotPasswordProvider) {
    return new ForgotPasswordFragment_MembersInjector(presenterForgotPasswordProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    injectPresenterForgotPassword(instance, presenterForgotPasswordProvider.get());
  }

  public static void injectPresenterForgotPassword(ForgotPasswordFragment instance, ForgotPasswordFragmentPresenter presenterForgotPassword) {
    instance.presenterForgotPassword = presenterForgotPassword;
  }
}
