/*
 * Produces the SearchResultPresenter for past results from SearchModule's
 * providePastSearchResultListPresenter, fed with an EventInteractor. The upcoming-results factory
 * returns the same presenter type, so only the module method each one calls tells them apart.
 * get() fetches the interactor when it is called and delegates to the static helper.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvidePastSearchResultListPresenterFactory implements Provider {
  private final SearchModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public SearchModule_ProvidePastSearchResultListPresenterFactory(
      SearchModule module, Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static SearchModule_ProvidePastSearchResultListPresenterFactory create(
      SearchModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new SearchModule_ProvidePastSearchResultListPresenterFactory(
        module, eventInteractorProvider);
  }

  /**
   * Wraps the module call in a null check. A null presenter becomes a NullPointerException rather
   * than a return value.
   */
  public static SearchResultPresenter providePastSearchResultListPresenter(
      SearchModule instance, EventInteractor eventInteractor) {
    return Preconditions.checkNotNull(
        instance.providePastSearchResultListPresenter(eventInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SearchResultPresenter get() {
    return providePastSearchResultListPresenter(module, eventInteractorProvider.get());
  }
}
