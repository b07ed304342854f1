/*
 * Supplies the wall list presenter, combining event, wall and connection interactors taken from
 * ancestor components.
 */
package com.zalviren.carbon.dagger.controller.home.wall;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class WallListModule {
  /**
   * The constructor takes the event, wall and connection interactors in that order.
   */
  @Provides
  WallListPresenter provideWallListPresenter(EventInteractor eventInteractor, WallInteractor wallInteractor, ConnectionInteractor connectionInteractor) {
    return new WallListPresenterImpl(eventInteractor, wallInteractor, connectionInteractor);
  }
}
