/*
 * Supplies a ConnectionDetailPresenter by handing a ConnectionInteractor and an EventInteractor to
 * ConnectionDetailModule's provide method. Both interactors are fetched fresh from their providers
 * inside get(), connection first and then event. The module's result is null-checked before it is
 * returned.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionDetailModule_ProvideConnectionDetailPresenterFactory implements Provider<ConnectionDetailPresenter> {
  private final ConnectionDetailModule module;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<EventInteractor> eventInteractorProvider;

  public ConnectionDetailModule_ProvideConnectionDetailPresenterFactory(
      ConnectionDetailModule module,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  @Override
  public ConnectionDetailPresenter get() {
    // Nothing is cached: every get() call reaches the module again, so any sharing of the
    // presenter instance depends on the module or on an outer scope that wraps this provider.
    return provideConnectionDetailPresenter(module, connectionInteractorProvider.get(), eventInteractorProvider.get());
  }

  public static ConnectionDetailModule_ProvideConnectionDetailPresenterFactory create(
      ConnectionDetailModule module,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    return new ConnectionDetailModule_ProvideConnectionDetailPresenterFactory(module, connectionInteractorProvider, eventInteractorProvider);
  }

  public static ConnectionDetailPresenter provideConnectionDetailPresenter(
      ConnectionDetailModule instance,
      ConnectionInteractor connectionInteractor,
      EventInteractor eventInteractor) {
    ConnectionDetailPresenter presenter = instance.provideConnectionDetailPresenter(connectionInteractor, eventInteractor);
    // Throws NullPointerException if the module method returned null, so a null presenter fails
    // here rather than later inside the view that receives it.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
