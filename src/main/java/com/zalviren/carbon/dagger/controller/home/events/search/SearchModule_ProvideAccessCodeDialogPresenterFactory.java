/*
 * Supplies an AccessCodeDialogFragmentPresenter by passing an EventInteractor to SearchModule's
 * access-code dialog provider method. The module and the interactor provider are fixed at
 * construction. Each get() fetches the interactor anew and goes through the static helper, so both
 * ways in share one null check.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideAccessCodeDialogPresenterFactory implements Provider {
  private final SearchModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public SearchModule_ProvideAccessCodeDialogPresenterFactory(
      SearchModule module, Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static SearchModule_ProvideAccessCodeDialogPresenterFactory create(
      SearchModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new SearchModule_ProvideAccessCodeDialogPresenterFactory(
        module, eventInteractorProvider);
  }

  /**
   * Calls the module method with the given interactor and throws a NullPointerException with the
   * fixed message if it returns null. Callers therefore never receive null from here.
   */
  public static AccessCodeDialogFragmentPresenter provideAccessCodeDialogPresenter(
      SearchModule instance, EventInteractor eventInteractor) {
    return Preconditions.checkNotNull(
        instance.provideAccessCodeDialogPresenter(eventInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccessCodeDialogFragmentPresenter get() {
    return provideAccessCodeDialogPresenter(module, eventInteractorProvider.get());
  }
}
