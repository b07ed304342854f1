/*
 * Builds a RequestListPresenter from ConnectionsModule using a ConnectionInteractor and an
 * EventInteractor taken from providers at call time. It mirrors the connections presenter factory
 * in the same package but omits the meeting interactor. Like the other factories, it sends the
 * module's result through a null check before returning it.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionsModule_ProvideRequestListPresenterFactory implements Provider<RequestListPresenter> {
  private final ConnectionsModule module;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<EventInteractor> eventInteractorProvider;

  public ConnectionsModule_ProvideRequestListPresenterFactory(ConnectionsModule module,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  @Override
  public RequestListPresenter get() {
    // Argument order matters: the connection interactor comes first and the event interactor
    // second, matching the module method's parameters. Both are resolved again on every get().
    return provideRequestListPresenter(module, connectionInteractorProvider.get(), eventInteractorProvider.get());
  }

  public static ConnectionsModule_ProvideRequestListPresenterFactory create(
      ConnectionsModule module, Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    return new ConnectionsModule_ProvideRequestListPresenterFactory(module, connectionInteractorProvider, eventInteractorProvider);
  }

  public static RequestListPresenter provideRequestListPresenter(ConnectionsModule instance,
      ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
    // The module receives resolved instances, not providers, so it cannot defer or repeat the
    // lookup itself.
    RequestListPresenter presenter = instance.provideRequestListPresenter(connectionInteractor, eventInteractor);
    // The presenter passes through Preconditions.checkNotNullFromProvides before it reaches the caller.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
