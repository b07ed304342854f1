/*
 * Sets a SessionListFragment's presenter field: each injectMembers call takes one
 * SessionListPresenter from the stored Provider and passes it to injectPresenter. injectPresenter
 * only assigns the field and can also be called directly with a presenter.
 */
package com.zalviren.carbon.view.home.pages.events.session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionListFragment_MembersInjector implements MembersInjector<SessionListFragment> {
  private final Provider<SessionListPresenter> presenterProvider;

  public SessionListFragment_MembersInjector(Provider<SessionListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SessionListFragment> create(Provider<SessionListPresenter> presenterProvider) {
    return new SessionListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SessionListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SessionListFragment instance, SessionListPresenter presenter) {
    instance.presenter = presenter;
  }
}
