/*
 * Puts a presenter from a Provider into RatingDetailFragment's presenter field. injectMembers
 * takes one presenter from the provider per call and assigns it through the static
 * injectPresenter. Callers can also use injectPresenter alone with a presenter of their own.
 */
package com.zalviren.carbon.view.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingDetailFragment_MembersInjector implements MembersInjector<RatingDetailFragment> {
  private final Provider<RatingDetailFragmentPresenter> presenterProvider;

  public RatingDetailFragment_MembersInjector(Provider<RatingDetailFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RatingDetailFragment> create(Provider<RatingDetailFragmentPresenter> presenterProvider) {
    return new RatingDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RatingDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RatingDetailFragment instance, RatingDetailFragmentPresenter presenter) {
    instance.presenter = presenter;
  }
}
