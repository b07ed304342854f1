/*
 * Supplies the three presenters for the shake feature: location, the shake screen and the shake
 * results list. Location needs a shake interactor, results need a connection interactor, and the
 * shake screen needs nothing.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.view.home.pages.shake.ShakePresenter;
import com.zalviren.carbon.view.home.pages.shake.ShakePresenterImpl;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenter;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenterImpl;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenter;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class ShakeModule {
  /**
   * The shake interactor must come from an ancestor graph.
   */
  @Provides
  LocationPresenter provideLocationPresenter(ShakeInteractor shakeInteractor) {
    return new LocationPresenterImpl(shakeInteractor);
  }

  /**
   * Takes no dependencies at all.
   */
  @Provides
  ShakePresenter provideShakePresenter() {
    return new ShakePresenterImpl();
  }

  /**
   * Uses the connection interactor rather than the shake interactor.
   */
  @Provides
  ShakerResultPresenter provideShakerResultPresenter(ConnectionInteractor connectionInteractor) {
    return new ShakerResultPresenterImpl(connectionInteractor);
  }
}
