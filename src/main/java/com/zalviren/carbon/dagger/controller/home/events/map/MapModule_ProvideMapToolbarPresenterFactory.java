/*
 * Supplies MapToolbarPresenter objects on request: each get() pulls an EventInteractor from the
 * stored provider and passes it to MapModule.provideMapToolbarPresenter, whose result is checked
 * for null before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapModule_ProvideMapToolbarPresenterFactory implements Provider<MapToolbarPresenter> {
  private final MapModule module;

  /**
   * Queried again on every get() call; this class keeps no interactor of its own.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public MapModule_ProvideMapToolbarPresenterFactory(MapModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static MapModule_ProvideMapToolbarPresenterFactory create(MapModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    return new MapModule_ProvideMapToolbarPresenterFactory(module, eventInteractorProvider);
  }

  public static MapToolbarPresenter provideMapToolbarPresenter(MapModule instance,
      EventInteractor eventInteractor) {
    MapToolbarPresenter presenter = instance.provideMapToolbarPresenter(eventInteractor);
    // Throws NullPointerException if the module method returned null, so callers never receive a
    // null presenter.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public MapToolbarPresenter get() {
    // Nothing is cached here, so every call runs the module method again with a newly requested
    // interactor.
    return provideMapToolbarPresenter(module, eventInteractorProvider.get());
  }
}
