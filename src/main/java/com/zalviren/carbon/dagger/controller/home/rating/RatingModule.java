/*
 * Supplies the rating detail presenter, built from session and item interactors and the review
 * manager taken from ancestor components.
 */
package com.zalviren.carbon.dagger.controller.home.rating;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.rating.RatingDetailFragmentPresenter;
import com.zalviren.carbon.view.rating.RatingDetailFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class RatingModule {
  /**
   * The three collaborators go to the constructor as session interactor, item interactor, then
   * review manager.
   */
  @Provides
  RatingDetailFragmentPresenter provideRatingDetailFragmentPresenter(SessionInteractor sessionInteractor, ItemInteractor itemInteractor, CarbonReviewManager reviewManager) {
    return new RatingDetailFragmentPresenterImpl(sessionInteractor, itemInteractor, reviewManager);
  }
}
