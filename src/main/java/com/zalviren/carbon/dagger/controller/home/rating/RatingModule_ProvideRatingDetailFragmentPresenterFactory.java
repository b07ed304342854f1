/*
 * Supplies a RatingDetailFragmentPresenter for Dagger. It resolves a session interactor, an item
 * interactor and a review manager from their providers and passes them to the stored
 * RatingModule's provideRatingDetailFragmentPresenter. Construction only keeps the references.
 * Each get call resolves the three providers afresh and calls the module again, so no instance is
 * cached here. A null presenter from the module stops with an exception.
 */
package com.zalviren.carbon.dagger.controller.home.rating;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.rating.RatingDetailFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RatingModule_ProvideRatingDetailFragmentPresenterFactory
    implements Provider<RatingDetailFragmentPresenter> {
  private final RatingModule module;

  private final Provider<SessionInteractor> sessionInteractorProvider;

  private final Provider<ItemInteractor> itemInteractorProvider;

  private final Provider<CarbonReviewManager> reviewManagerProvider;

  public RatingModule_ProvideRatingDetailFragmentPresenterFactory(
      RatingModule module,
      Provider<SessionInteractor> sessionInteractorProvider,
      Provider<ItemInteractor> itemInteractorProvider,
      Provider<CarbonReviewManager> reviewManagerProvider) {
    this.module = module;
    this.sessionInteractorProvider = sessionInteractorProvider;
    this.itemInteractorProvider = itemInteractorProvider;
    this.reviewManagerProvider = reviewManagerProvider;
  }

  @Override
  public RatingDetailFragmentPresenter get() {
    // Providers are queried in argument order, session first and review manager last; a failure in
    // one skips the ones after it.
    return provideRatingDetailFragmentPresenter(module, sessionInteractorProvider.get(), itemInteractorProvider.get(), reviewManagerProvider.get());
  }

  public static RatingModule_ProvideRatingDetailFragmentPresenterFactory create(
      RatingModule module,
      Provider<SessionInteractor> sessionInteractorProvider,
      Provider<ItemInteractor> itemInteractorProvider,
      Provider<CarbonReviewManager> reviewManagerProvider) {
    return new RatingModule_ProvideRatingDetailFragmentPresenterFactory(module, sessionInteractorProvider, itemInteractorProvider, reviewManagerProvider);
  }

  /**
   * Can be called directly with ready-made dependencies, bypassing the providers.
   */
  public static RatingDetailFragmentPresenter provideRatingDetailFragmentPresenter(
      RatingModule instance, SessionInteractor sessionInteractor,
      ItemInteractor itemInteractor, CarbonReviewManager reviewManager) {
    RatingDetailFragmentPresenter presenter = instance.provideRatingDetailFragmentPresenter(sessionInteractor, itemInteractor, reviewManager);
    // Fails with a NullPointerException instead of returning a null presenter from the module.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
