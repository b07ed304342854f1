/*
 * Fills the presenter field of a LocationFragment from a Provider. injectMembers takes a presenter
 * from the provider and passes it to injectPresenter, which assigns it straight to the field.
 * Callers can also use the static create and injectPresenter on their own.
 */
package com.zalviren.carbon.view.home.pages.shake.location;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  private final Provider<LocationPresenter> presenterProvider;

  public LocationFragment_MembersInjector(Provider<LocationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocationFragment> create(Provider<LocationPresenter> presenterProvider) {
    return new LocationFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocationFragment instance) {
    // A fresh get() runs on each injection, and the provider decides whether that gives a new
    // presenter or a shared one.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LocationFragment instance, LocationPresenter presenter) {
    instance.presenter = presenter;
  }
}
