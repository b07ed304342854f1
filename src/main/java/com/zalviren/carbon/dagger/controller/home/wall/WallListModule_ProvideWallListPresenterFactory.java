/*
 * Creates a WallListPresenter by resolving an event interactor, a wall interactor and a connection
 * interactor from providers and passing them to the stored WallListModule's
 * provideWallListPresenter. The constructor and create only store references; the work happens in
 * get, which repeats all three lookups and the module call every time. A null presenter is turned
 * into an exception.
 */
package com.zalviren.carbon.dagger.controller.home.wall;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WallListModule_ProvideWallListPresenterFactory
    implements Provider<WallListPresenter> {
  private final WallListModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<WallInteractor> wallInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public WallListModule_ProvideWallListPresenterFactory(
      WallListModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<WallInteractor> wallInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.wallInteractorProvider = wallInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public WallListPresenter get() {
    // Arguments are evaluated left to right: event, then wall, then connection. An exception from
    // an earlier provider leaves the later ones unasked.
    return provideWallListPresenter(module, eventInteractorProvider.get(), wallInteractorProvider.get(), connectionInteractorProvider.get());
  }

  public static WallListModule_ProvideWallListPresenterFactory create(
      WallListModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<WallInteractor> wallInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new WallListModule_ProvideWallListPresenterFactory(module, eventInteractorProvider, wallInteractorProvider, connectionInteractorProvider);
  }

  /**
   * Static variant for callers that already hold the three interactors.
   */
  public static WallListPresenter provideWallListPresenter(WallListModule instance,
      EventInteractor eventInteractor, WallInteractor wallInteractor,
      ConnectionInteractor connectionInteractor) {
    WallListPresenter presenter = instance.provideWallListPresenter(eventInteractor, wallInteractor, connectionInteractor);
    // Throws a NullPointerException if the module returned null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
