/*
 * Supplies the polling list presenter, wrapping an event interactor from an ancestor component.
 */
package com.zalviren.carbon.dagger.controller.home.events.polling;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenter;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class PollingModule {
  /**
   * Dagger matches this method by its return type, PollingListFragmentPresenter, not by its name.
   */
  @Provides
  PollingListFragmentPresenter providePollingToolbarPresenter(EventInteractor eventInteractor) {
    return new PollingListFragmentPresenterImpl(eventInteractor);
  }
}
