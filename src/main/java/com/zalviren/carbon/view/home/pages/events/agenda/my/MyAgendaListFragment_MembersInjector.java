/*
 * Fills the presenter field of a MyAgendaListFragment. create wraps a Provider, and each
 * injectMembers call takes one presenter from it and passes it to injectPresenter.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAgendaListFragment_MembersInjector implements MembersInjector<MyAgendaListFragment> {
  private final Provider<MyAgendaListPresenter> presenterProvider;

  public MyAgendaListFragment_MembersInjector(Provider<MyAgendaListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyAgendaListFragment> create(Provider<MyAgendaListPresenter> presenterProvider) {
    return new MyAgendaListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyAgendaListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyAgendaListFragment instance, MyAgendaListPresenter presenter) {
    // The field is written directly, so it cannot be private in MyAgendaListFragment.
    instance.presenter = presenter;
  }
}
