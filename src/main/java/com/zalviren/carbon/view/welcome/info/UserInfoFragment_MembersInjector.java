/*
 * Dagger's member injector for UserInfoFragment. It holds two providers, one for the presenter and
 * one for OpenUriProvider. Each injectMembers call asks each provider once and writes both fields
 * through static setters. Other code can also call those setters one at a time, and neither field
 * can be private.
 */
package com.zalviren.carbon.view.welcome.info;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoFragment_MembersInjector implements MembersInjector<UserInfoFragment> {
  private final Provider<UserInfoFragmentPresenter> presenterUserInfoProvider;

  private final Provider<OpenUriProvider> openUriProvider;

  public UserInfoFragment_MembersInjector(Provider<UserInfoFragmentPresenter> presenterUserInfoProvider, Provider<OpenUriProvider> openUriProvider) {
    this.presenterUserInfoProvider = presenterUserInfoProvider;
    this.openUriProvider = openUriProvider;
  }

  public static MembersInjector<UserInfoFragment> create(Provider<UserInfoFragmentPresenter> presenterUserInfoProvider, Provider<OpenUriProvider> openUriProvider) {
    return new UserInfoFragment_MembersInjector(presenterUserInfoProvider, openUriProvider);
  }

  @Override
  public void injectMembers(UserInfoFragment instance) {
    injectPresenterUserInfo(instance, presenterUserInfoProvider.get());
    // The two writes are independent; their order only decides which provider is asked first.
    injectOpenUriProvider(instance, openUriProvider.get());
  }

  public static void injectPresenterUserInfo(UserInfoFragment instance, UserInfoFragmentPresenter presenterUserInfo) {
    instance.presenterUserInfo = presenterUserInfo;
  }

  public static void injectOpenUriProvider(UserInfoFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }
}
