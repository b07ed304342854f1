/*
 * Sets the presenter of an AttendeeListFragment. injectMembers draws one AttendeeListPresenter
 * from the Provider on each call and assigns it through the static injectPresenter. That method
 * can also set the field directly when a presenter is already at hand.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendeeListFragment_MembersInjector implements MembersInjector<AttendeeListFragment> {
  private final Provider<AttendeeListPresenter> presenterProvider;

  public AttendeeListFragment_MembersInjector(Provider<AttendeeListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AttendeeListFragment> create(Provider<AttendeeListPresenter> presenterProvider) {
    return new AttendeeListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AttendeeListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AttendeeListFragment instance, AttendeeListPresenter presenter) {
    instance.presenter = presenter;
  }
}
