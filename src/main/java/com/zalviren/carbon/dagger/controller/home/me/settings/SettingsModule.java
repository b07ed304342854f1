/*
 * Supplies the settings presenter, which gathers the session manager, user and event interactors,
 * LinkedIn auth, review manager and telemetry listener from ancestor components.
 */
package com.zalviren.carbon.dagger.controller.home.me.settings;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class SettingsModule {
  /**
   * The six collaborators go to the constructor in this order; each must be bound somewhere above
   * this module, or Dagger fails the build.
   */
  @Provides
  SettingsPresenter provideSettingsPresenter(SessionManager sessionManager, UserInteractor userInteractor, LinkedInAuthInteractor linkedInAuthInteractor, EventInteractor eventInteractor, CarbonReviewManager carbonReviewManager, CarbonTelemetryListener telemetry) {
    return new SettingsPresenterImpl(sessionManager, userInteractor, linkedInAuthInteractor, eventInteractor, carbonReviewManager, telemetry);
  }
}
