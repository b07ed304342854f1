/*
 * Writes a SearchResultPresenter into a SearchPastEventListFragment's presenter field, taking a
 * new one from the Provider on each injectMembers call. injectPresenter is the plain field write
 * and also serves callers that already hold a presenter.
 */
package com.zalviren.carbon.view.home.pages.events.search.past;

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPastEventListFragment_MembersInjector implements MembersInjector<SearchPastEventListFragment> {
  private final Provider<SearchResultPresenter> presenterProvider;

  public SearchPastEventListFragment_MembersInjector(Provider<SearchResultPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchPastEventListFragment> create(Provider<SearchResultPresenter> presenterProvider) {
    return new SearchPastEventListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchPastEventListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The field is protected, so this write compiles only because this class shares the fragment's
   * package.
   */
  public static void injectPresenter(SearchPastEventListFragment instance, SearchResultPresenter presenter) {
    instance.presenter = presenter;
  }
}
