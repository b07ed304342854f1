package com.zalviren.carbon.view.welcome.info;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoFragment_MembersInjector implements MembersInjector<UserInfoFragment> {
  private final Provider<UserInfoFragmentPresenter> presenterUserInfoProvider;
  private final Provider<OpenUriProvider> openUriProviderProvider;

  public UserInfoFragment_MembersInjector(Provider<UserInfoFragmentPresenter> presenterUserInfoProvider, Provider<OpenUriProvider> openUriProviderProvider) {
    this.presenterUserInfoProvider = presenterUserInfoProvider;
    this.openUriProviderProvider = openUriProviderProvider;
  }

  public static MembersInjector<UserInfoFragment> create(Provider<UserInfoFragmentPresenter> presenterUserInfoProvider, Provider<OpenUriProvider> openUriProviderProvider) {
    return new UserInfoFragment_MembersInjector(presenterUserInfoProvider, openUriProviderProvider);
  }

  @Override
  public void injectMembers(UserInfoFragment instance) {
    injectPresenterUserInfo(instance, presenterUserInfoProvider.get());
    injectOpenUriProvider(instance, openUriProviderProvider.get());
  }

  public static void injectPresenterUserInfo(UserInfoFragment instance, UserInfoFragmentPresenter presenterUserInfo) {
    instance.presenterUserInfo = presenterUserInfo;
  }

  public static void injectOpenUriProvider(UserInfoFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }
}
