/*
 * Writes a SearchResultPresenter into a SearchUpcomingEventListFragment's presenter field, taking
 * a new one from the Provider on each injectMembers call. injectPresenter is the plain field write
 * and also serves callers that already hold a presenter.
 */
package com.zalviren.carbon.view.home.pages.events.search.upcoming;

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchUpcomingEventListFragment_MembersInjector implements MembersInjector<SearchUpcomingEventListFragment> {
  private final Provider<SearchResultPresenter> presenterProvider;

  public SearchUpcomingEventListFragment_MembersInjector(Provider<SearchResultPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchUpcomingEventListFragment> create(Provider<SearchResultPresenter> presenterProvider) {
    return new SearchUpcomingEventListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchUpcomingEventListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The field is protected, so this write compiles only because this class shares the fragment's
   * package.
   */
  public static void injectPresenter(SearchUpcomingEventListFragment instance, SearchResultPresenter presenter) {
    instance.presenter = presenter;
  }
}
