/*
 * Fills the presenter field of the request list fragment from a Dagger provider. injectMembers
 * takes a presenter from the provider on each call and writes it through the static
 * injectPresenter. create wraps a provider in a new injector.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestListFragment_MembersInjector implements MembersInjector<RequestListFragment> {
  private final Provider<RequestListPresenter> presenterProvider;

  public RequestListFragment_MembersInjector(Provider<RequestListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RequestListFragment> create(Provider<RequestListPresenter> presenterProvider) {
    return new RequestListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RequestListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RequestListFragment instance, RequestListPresenter presenter) {
    instance.presenter = presenter;
  }
}
