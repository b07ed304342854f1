/*
 * Yields a ComponentsPresenter by resolving an EventInteractor on each get() call and passing it
 * to EventLandingModule.provideComponentsPresenter. The factory holds only the module and the
 * provider, builds nothing until asked, and returns no cached value.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLandingModule_ProvideComponentsPresenterFactory implements Provider<ComponentsPresenter> {
  private final EventLandingModule module;

  /**
   * Called once per get(), never in the constructor.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public EventLandingModule_ProvideComponentsPresenterFactory(EventLandingModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static EventLandingModule_ProvideComponentsPresenterFactory create(
      EventLandingModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new EventLandingModule_ProvideComponentsPresenterFactory(module, eventInteractorProvider);
  }

  public static ComponentsPresenter provideComponentsPresenter(EventLandingModule instance,
      EventInteractor eventInteractor) {
    // The module owns construction. This helper adds only the non-null guard, which throws
    // NullPointerException if the module returns null.
    ComponentsPresenter presenter = instance.provideComponentsPresenter(eventInteractor);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public ComponentsPresenter get() {
    return provideComponentsPresenter(module, eventInteractorProvider.get());
  }
}
