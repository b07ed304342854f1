/*
 * Fills the injected fields of a SessionDetailFragment. injectMembers takes one value from each
 * Provider, the presenter first and then the OpenUriProvider, and assigns each straight to the
 * fragment's field of that name. The static inject methods each set a single field, so they can
 * also be called on their own with a value already in hand. create is a plain factory over the
 * constructor, and the instance keeps both providers for every later injection.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionDetailFragment_MembersInjector implements MembersInjector<SessionDetailFragment> {
  private final Provider<SessionDetailPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProvider;

  public SessionDetailFragment_MembersInjector(Provider<SessionDetailPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProvider = openUriProvider;
  }

  public static MembersInjector<SessionDetailFragment> create(Provider<SessionDetailPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider) {
    return new SessionDetailFragment_MembersInjector(presenterProvider, openUriProvider);
  }

  @Override
  public void injectMembers(SessionDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
  }

  public static void injectPresenter(SessionDetailFragment instance, SessionDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(SessionDetailFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }
}
