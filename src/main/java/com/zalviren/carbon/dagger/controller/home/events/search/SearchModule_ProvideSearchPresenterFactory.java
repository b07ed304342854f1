/*
 * Supplies a SearchFragmentPresenter from SearchModule with no other inputs. The factory holds
 * only the module, and each get() calls the static helper directly.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchPresenterFactory implements Provider {
  private final SearchModule module;

  public SearchModule_ProvideSearchPresenterFactory(SearchModule module) {
    this.module = module;
  }

  public static SearchModule_ProvideSearchPresenterFactory create(SearchModule module) {
    return new SearchModule_ProvideSearchPresenterFactory(module);
  }

  /**
   * A null from the module method triggers a NullPointerException with the message below.
   */
  public static SearchFragmentPresenter provideSearchPresenter(SearchModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSearchPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SearchFragmentPresenter get() {
    return provideSearchPresenter(module);
  }
}
