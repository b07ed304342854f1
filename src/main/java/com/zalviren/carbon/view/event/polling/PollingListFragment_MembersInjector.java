/*
 * Dagger members injector for PollingListFragment: each injectMembers call takes a presenter from
 * presenterPollingProvider and writes it into the fragment's presenterPolling field, which
 * therefore must be reachable from Java code in this package.
 */
package com.zalviren.carbon.view.event.polling;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PollingListFragment_MembersInjector implements MembersInjector<PollingListFragment> {
  private final Provider<PollingListFragmentPresenter> presenterPollingProvider;

  public PollingListFragment_MembersInjector(Provider<PollingListFragmentPresenter> presenterPollingProvider) {
    this.presenterPollingProvider = presenterPollingProvider;
  }

  public static MembersInjector<PollingListFragment> create(Provider<PollingListFragmentPresenter> presenterPollingProvider) {
    return new PollingListFragment_MembersInjector(presenterPollingProvider);
  }

  @Override
  public void injectMembers(PollingListFragment instance) {
    injectPresenterPolling(instance, presenterPollingProvider.get());
  }

  public static void injectPresenterPolling(PollingListFragment instance, PollingListFragmentPresenter presenterPolling) {
    instance.presenterPolling = presenterPolling;
  }
}
