/*
 * Supplies the map toolbar presenter, built on an event interactor taken from an ancestor
 * component.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class MapModule {
  /**
   * Any request for MapToolbarPresenter in the map graph goes to this method.
   */
  @Provides
  MapToolbarPresenter provideMapToolbarPresenter(EventInteractor eventInteractor) {
    return new MapToolbarPresenterImpl(eventInteractor);
  }
}
