/*
 * Dagger's member injector for PasswordFragment. Each injectMembers call takes one presenter from
 * the wrapped provider. The static setter assigns it directly to the fragment's field, so that
 * field has to be visible to this package. The setter can also be called on its own.
 */
package com.zalviren.carbon.view.welcome.password;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordFragment_MembersInjector implements MembersInjector<PasswordFragment> {
  private final Provider<PasswordFragmentPresenter> presenterPasswordProvider;

  public PasswordFragment_MembersInjector(Provider<PasswordFragmentPresenter> presenterPasswordProvider) {
    this.presenterPasswordProvider = presenterPasswordProvider;
  }

  public static MembersInjector<PasswordFragment> create(Provider<PasswordFragmentPresenter> presenterPasswordProvider) {
    return new PasswordFragment_MembersInjector(presenterPasswordProvider);
  }

  @Override
  public void injectMembers(PasswordFragment instance) {
    injectPresenterPassword(instance, presenterPasswordProvider.get());
  }

  public static void injectPresenterPassword(PasswordFragment instance, PasswordFragmentPresenter presenterPassword) {
    instance.presenterPassword = presenterPassword;
  }
}
