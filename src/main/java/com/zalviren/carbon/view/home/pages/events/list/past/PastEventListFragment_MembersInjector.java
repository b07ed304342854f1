/*
 * Dagger members injector for PastEventListFragment: create or the constructor keeps a presenter
 * provider, and each injectMembers call takes one presenter from it and stores it in the
 * fragment's presenter field.
 */
package com.zalviren.carbon.view.home.pages.events.list.past;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PastEventListFragment_MembersInjector implements MembersInjector<PastEventListFragment> {
  private final Provider<PastEventListPresenter> presenterProvider;

  public PastEventListFragment_MembersInjector(Provider<PastEventListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PastEventListFragment> create(Provider<PastEventListPresenter> presenterProvider) {
    return new PastEventListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PastEventListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PastEventListFragment instance, PastEventListPresenter presenter) {
    // A direct field write, so the fragment's presenter field has to stay visible from this
    // package.
    instance.presenter = presenter;
  }
}
