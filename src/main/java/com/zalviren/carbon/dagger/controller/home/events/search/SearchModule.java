/*
 * Supplies the presenters for event search: one for the access code dialog and ones for search
 * results, each built on the event interactor, plus a search screen presenter that takes no
 * arguments.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class SearchModule {
  /**
   * The access code dialog presenter needs only the event interactor, which comes from an ancestor
   * component.
   */
  @Provides
  AccessCodeDialogFragmentPresenter provideAccessCodeDialogPresenter(EventInteractor eventInteractor) {
    return new AccessCodeDialogFragmentPresenterImpl(eventInteractor);
  }

  @Provides
  SearchResultPresenter providePastSearchResultListPresenter(EventInteractor eventInteractor) {
    return new SearchResultPresenterImpl(eventInteractor);
  }

  /**
   * Takes no dependencies, so this presenter can be built whatever the parent graph holds.
   */
  @Provides
  SearchFragmentPresenter provideSearchPresenter() {
    return new SearchFragmentPresenterImpl();
  }

  @Provides
  SearchResultPresenter provideUpcomingSearchResultListPresenter(EventInteractor eventInteractor) {
    return new SearchResultPresenterImpl(eventInteractor);
  }
}
