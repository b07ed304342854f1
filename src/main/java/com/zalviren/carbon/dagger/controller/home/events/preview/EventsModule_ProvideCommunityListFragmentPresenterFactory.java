/*
 * Creates CommunityListPresenter instances for the events preview screens by pairing an
 * EventsModule with an EventInteractor provider. get() resolves the interactor, then delegates to
 * the static helper, which calls the module and rejects a null result.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvideCommunityListFragmentPresenterFactory implements Provider<CommunityListPresenter> {
  private final EventsModule module;

  /**
   * Holds the source of EventInteractor instances; it is dereferenced only inside get().
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public EventsModule_ProvideCommunityListFragmentPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static EventsModule_ProvideCommunityListFragmentPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    return new EventsModule_ProvideCommunityListFragmentPresenterFactory(module, eventInteractorProvider);
  }

  /**
   * Usable without a provider: pass the module and an interactor directly to get the same
   * null-checked result as get().
   */
  public static CommunityListPresenter provideCommunityListFragmentPresenter(EventsModule instance,
      EventInteractor eventInteractor) {
    CommunityListPresenter presenter = instance.provideCommunityListFragmentPresenter(eventInteractor);
    // Throws NullPointerException on a null presenter, turning a module bug into an immediate
    // failure.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public CommunityListPresenter get() {
    // No result is cached, so repeated calls repeat the module call.
    return provideCommunityListFragmentPresenter(module, eventInteractorProvider.get());
  }
}
