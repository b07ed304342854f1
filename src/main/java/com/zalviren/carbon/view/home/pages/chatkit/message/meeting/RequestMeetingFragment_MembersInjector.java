/*
 * Fills RequestMeetingFragment's presenter field for Dagger. Each injectMembers call takes a value
 * from the Provider and writes it through the static injectPresenter, which other code can also
 * call directly.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestMeetingFragment_MembersInjector implements MembersInjector<RequestMeetingFragment> {
  private final Provider<RequestMeetingPresenter> presenterProvider;

  public RequestMeetingFragment_MembersInjector(Provider<RequestMeetingPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RequestMeetingFragment> create(Provider<RequestMeetingPresenter> presenterProvider) {
    return new RequestMeetingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RequestMeetingFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RequestMeetingFragment instance, RequestMeetingPresenter presenter) {
    // A plain field write, so the field must stay reachable from this package.
    instance.presenter = presenter;
  }
}
