/*
 * Dagger members injector that fills the fragment's presenter field. It works because the field is
 * protected and this class shares its package.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;


import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationListFragment_MembersInjector implements MembersInjector<LocationListFragment> {
  private final Provider<LocationListPresenter> presenterProvider;

  public LocationListFragment_MembersInjector(Provider<LocationListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocationListFragment> create(Provider<LocationListPresenter> presenterProvider) {
    return new LocationListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocationListFragment instance) {
    // Calls get() on the provider on every injectMembers, then writes the field through the static
    // helper below.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LocationListFragment instance, LocationListPresenter presenter) {
    instance.presenter = presenter;
  }
}
