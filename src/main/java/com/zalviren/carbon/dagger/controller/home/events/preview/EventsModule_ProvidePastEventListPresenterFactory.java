/*
 * Creates PastEventListPresenter instances through EventsModule.providePastEventListPresenter,
 * using an EventInteractor resolved from a provider at call time. A null presenter from the module
 * causes an exception instead of being returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvidePastEventListPresenterFactory implements Provider<PastEventListPresenter> {
  private final EventsModule module;

  /**
   * Read only in get(); the constructor just stores it.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public EventsModule_ProvidePastEventListPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static EventsModule_ProvidePastEventListPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    return new EventsModule_ProvidePastEventListPresenterFactory(module, eventInteractorProvider);
  }

  /**
   * The shared path for get() and for callers with their own module and interactor; both get the
   * null check.
   */
  public static PastEventListPresenter providePastEventListPresenter(EventsModule instance,
      EventInteractor eventInteractor) {
    PastEventListPresenter presenter = instance.providePastEventListPresenter(eventInteractor);
    // Throws NullPointerException if the module returns null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public PastEventListPresenter get() {
    // The interactor is obtained first, then the module is called; no presenter is stored between
    // calls.
    return providePastEventListPresenter(module, eventInteractorProvider.get());
  }
}
