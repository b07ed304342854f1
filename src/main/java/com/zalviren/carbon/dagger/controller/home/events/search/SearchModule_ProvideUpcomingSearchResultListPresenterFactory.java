/*
 * Produces the SearchResultPresenter for upcoming results through SearchModule's
 * provideUpcomingSearchResultListPresenter, given an EventInteractor. The past-results factory
 * yields the same type, so the compiler would not catch one factory being used where the other was
 * meant. get() fetches the interactor when it is called and passes it to the static helper.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideUpcomingSearchResultListPresenterFactory
    implements Provider {
  private final SearchModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public SearchModule_ProvideUpcomingSearchResultListPresenterFactory(
      SearchModule module, Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static SearchModule_ProvideUpcomingSearchResultListPresenterFactory create(
      SearchModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new SearchModule_ProvideUpcomingSearchResultListPresenterFactory(
        module, eventInteractorProvider);
  }

  /**
   * Wraps the module call in a not-null check. If the module returns null, a NullPointerException
   * with the message below is thrown instead.
   */
  public static SearchResultPresenter provideUpcomingSearchResultListPresenter(
      SearchModule instance, EventInteractor eventInteractor) {
    return Preconditions.checkNotNull(
        instance.provideUpcomingSearchResultListPresenter(eventInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SearchResultPresenter get() {
    return provideUpcomingSearchResultListPresenter(module, eventInteractorProvider.get());
  }
}
