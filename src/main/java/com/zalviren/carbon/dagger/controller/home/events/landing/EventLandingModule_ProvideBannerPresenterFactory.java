/*
 * Wraps EventLandingModule.provideBannerPresenter as a Provider. The module method takes no
 * dependencies, so get() only forwards to the static helper, which rejects a null result with a
 * NullPointerException. No instance is retained, so each get() call runs the module method again.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.view.home.pages.events.banner.BannerPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLandingModule_ProvideBannerPresenterFactory implements Provider<BannerPresenter> {
  private final EventLandingModule module;

  public EventLandingModule_ProvideBannerPresenterFactory(EventLandingModule module) {
    this.module = module;
  }

  public static EventLandingModule_ProvideBannerPresenterFactory create(EventLandingModule module) {
    return new EventLandingModule_ProvideBannerPresenterFactory(module);
  }

  public static BannerPresenter provideBannerPresenter(EventLandingModule instance) {
    BannerPresenter presenter = instance.provideBannerPresenter();
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public BannerPresenter get() {
    return provideBannerPresenter(module);
  }
}
