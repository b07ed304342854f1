/*
 * Produces MyEventListPresenter objects on request by handing an EventInteractor, taken from a
 * provider, to EventsModule.provideMyEventListPresenter. The static helper holds the module call
 * and the null check so that get() and direct callers follow the same path.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvideMyEventListPresenterFactory implements Provider<MyEventListPresenter> {
  private final EventsModule module;

  /**
   * Source of interactors; it is queried once per presenter request.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public EventsModule_ProvideMyEventListPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static EventsModule_ProvideMyEventListPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    // Equivalent to the constructor; it performs no argument checks.
    return new EventsModule_ProvideMyEventListPresenterFactory(module, eventInteractorProvider);
  }

  public static MyEventListPresenter provideMyEventListPresenter(EventsModule instance,
      EventInteractor eventInteractor) {
    MyEventListPresenter presenter = instance.provideMyEventListPresenter(eventInteractor);
    // Throws NullPointerException if the module returned null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public MyEventListPresenter get() {
    // Each invocation asks the provider and the module again, so nothing is reused here.
    return provideMyEventListPresenter(module, eventInteractorProvider.get());
  }
}
