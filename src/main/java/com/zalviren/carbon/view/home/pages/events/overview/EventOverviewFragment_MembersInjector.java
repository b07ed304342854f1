/*
 * Dagger members injector for EventOverviewFragment that sets its presenter and its
 * OpenUriProvider from the providers passed to create or the constructor. Each injectMembers call
 * takes one value from each provider, presenter first, and writes it through the matching static
 * inject method.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventOverviewFragment_MembersInjector implements MembersInjector<EventOverviewFragment> {
  private final Provider<EventOverviewPresenter> presenterProvider;

  /**
   * Named like the OpenUriProvider it supplies, but this is the Dagger Provider that yields one on
   * each get().
   */
  private final Provider<OpenUriProvider> openUriProvider;

  public EventOverviewFragment_MembersInjector(Provider<EventOverviewPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProvider = openUriProvider;
  }

  public static MembersInjector<EventOverviewFragment> create(Provider<EventOverviewPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider) {
    return new EventOverviewFragment_MembersInjector(presenterProvider, openUriProvider);
  }

  @Override
  public void injectMembers(EventOverviewFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
  }

  public static void injectPresenter(EventOverviewFragment instance, EventOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(EventOverviewFragment instance, OpenUriProvider openUriProvider) {
    // A direct field write, so both fragment fields have to stay visible from this package.
    instance.openUriProvider = openUriProvider;
  }
}
