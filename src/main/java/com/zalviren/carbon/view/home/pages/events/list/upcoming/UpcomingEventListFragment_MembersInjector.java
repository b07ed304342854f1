/*
 * Dagger members injector for UpcomingEventListFragment: create or the constructor keeps a
 * presenter provider, and each injectMembers call takes one presenter from that provider and
 * stores it in the fragment's presenter field.
 */
package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpcomingEventListFragment_MembersInjector implements MembersInjector<UpcomingEventListFragment> {
  private final Provider<UpcomingEventListPresenter> presenterProvider;

  public UpcomingEventListFragment_MembersInjector(Provider<UpcomingEventListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UpcomingEventListFragment> create(Provider<UpcomingEventListPresenter> presenterProvider) {
    return new UpcomingEventListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UpcomingEventListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UpcomingEventListFragment instance, UpcomingEventListPresenter presenter) {
    // A direct field write, so the fragment's presenter field has to stay visible from this
    // package.
    instance.presenter = presenter;
  }
}
