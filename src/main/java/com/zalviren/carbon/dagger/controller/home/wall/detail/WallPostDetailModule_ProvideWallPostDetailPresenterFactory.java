/*
 * Exposes WallPostDetailModule.provideWallPostDetailPresenter as a Provider, so a graph can create
 * detail presenters lazily. It holds the module and three providers, one each for the event, wall
 * and connection interactors. A get() call resolves all three, then hands them to the static
 * proxy, which runs the module method and fails on a null result. Through create a caller gets a
 * reusable factory, and through the proxy it can build one presenter from interactors it already
 * holds.
 */
package com.zalviren.carbon.dagger.controller.home.wall.detail;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WallPostDetailModule_ProvideWallPostDetailPresenterFactory implements Provider {
  private final WallPostDetailModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<WallInteractor> wallInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public WallPostDetailModule_ProvideWallPostDetailPresenterFactory(WallPostDetailModule module,
                                                              Provider<EventInteractor> eventInteractorProvider,
                                                              Provider<WallInteractor> wallInteractorProvider,
                                                              Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.wallInteractorProvider = wallInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public WallPostDetailPresenter get() {
    // Dependencies are fetched in the order event, wall, connection, matching the proxy's
    // parameters. None is stored, so two get() calls produce two presenters, possibly over
    // different interactor instances if the providers are unscoped.
    return provideWallPostDetailPresenter(module, eventInteractorProvider.get(), wallInteractorProvider.get(),
        connectionInteractorProvider.get());
  }

  public static WallPostDetailModule_ProvideWallPostDetailPresenterFactory create(WallPostDetailModule module,
                                                   Provider<EventInteractor> eventInteractorProvider, 
                                                   Provider<WallInteractor> wallInteractorProvider, 
                                                   Provider<ConnectionInteractor> connectionInteractorProvider) {
    // A static entry point equivalent to the constructor, so callers need not name the constructor
    // directly.
    return new WallPostDetailModule_ProvideWallPostDetailPresenterFactory(module, eventInteractorProvider, wallInteractorProvider, connectionInteractorProvider);
  }

  /** Proxies {@link WallPostDetailModule#provideWallPostDetailPresenter(EventInteractor, WallInteractor, ConnectionInteractor)}. */
  public static WallPostDetailPresenter provideWallPostDetailPresenter(WallPostDetailModule instance,
                                                                     EventInteractor eventInteractor,
                                                                     WallInteractor wallInteractor,
                                                                     ConnectionInteractor connectionInteractor) {
    WallPostDetailPresenter presenter = instance.provideWallPostDetailPresenter(eventInteractor, wallInteractor, connectionInteractor);
    // If the module returned null this throws NullPointerException, so the presenter handed back
    // is never null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
