/*
 * Supplies a TogetherEventListPresenter by passing an EventInteractor, fetched from its provider
 * on every get(), into ConnectionDetailModule's provide method and null-checking what comes back.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionDetailModule_ProvideTogetherEventListPresenterFactory implements Provider<TogetherEventListPresenter> {
  private final ConnectionDetailModule module;

  /**
   * The connection detail presenter factory consumes the same EventInteractor provider type;
   * whether both see one shared interactor depends on the provider each is constructed with.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public ConnectionDetailModule_ProvideTogetherEventListPresenterFactory(
      ConnectionDetailModule module, Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  @Override
  public TogetherEventListPresenter get() {
    return provideTogetherEventListPresenter(module, eventInteractorProvider.get());
  }

  public static ConnectionDetailModule_ProvideTogetherEventListPresenterFactory create(
      ConnectionDetailModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new ConnectionDetailModule_ProvideTogetherEventListPresenterFactory(module, eventInteractorProvider);
  }

  public static TogetherEventListPresenter provideTogetherEventListPresenter(
      ConnectionDetailModule instance, EventInteractor eventInteractor) {
    TogetherEventListPresenter presenter = instance.provideTogetherEventListPresenter(eventInteractor);
    // Fails with NullPointerException if the module returned null, so no null presenter ever
    // leaves this method.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
