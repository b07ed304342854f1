/*
 * Sets ShakerResultFragment's presenter and OpenUriProvider fields from their Providers, assigning
 * straight to the fields, so they must stay visible to this package. injectMembers runs the two
 * static setters in a fixed order: presenter, then URI provider.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShakerResultFragment_MembersInjector implements MembersInjector<ShakerResultFragment> {
  private final Provider<ShakerResultPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProviderProvider;

  public ShakerResultFragment_MembersInjector(Provider<ShakerResultPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProviderProvider = openUriProviderProvider;
  }

  public static MembersInjector<ShakerResultFragment> create(Provider<ShakerResultPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider) {
    return new ShakerResultFragment_MembersInjector(presenterProvider, openUriProviderProvider);
  }

  @Override
  public void injectMembers(ShakerResultFragment instance) {
    // Each get() runs at injection time; whether the object is new or shared depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProviderProvider.get());
  }

  public static void injectPresenter(ShakerResultFragment instance, ShakerResultPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(ShakerResultFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }
}
