/*
 * Creates the ConnectionsPresenter by having ConnectionsModule combine three interactors:
 * connection, event and meeting. get() pulls each interactor from its provider in that order and
 * passes them to the static provide helper, which calls the module and rejects a null result. The
 * factory holds only the module and the three providers, all fixed at construction.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionsModule_ProvideConnectionsPresenterFactory implements Provider<ConnectionsPresenter> {
  private final ConnectionsModule module;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<MeetingInteractor> meetingInteractorProvider;

  public ConnectionsModule_ProvideConnectionsPresenterFactory(ConnectionsModule module,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<MeetingInteractor> meetingInteractorProvider) {
    this.module = module;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
    this.meetingInteractorProvider = meetingInteractorProvider;
  }

  @Override
  public ConnectionsPresenter get() {
    // Each call resolves all three providers again and asks the module anew; nothing is memoized
    // here. If one provider throws, the providers after it are not read and no presenter is built.
    return provideConnectionsPresenter(module, connectionInteractorProvider.get(), eventInteractorProvider.get(), meetingInteractorProvider.get());
  }

  public static ConnectionsModule_ProvideConnectionsPresenterFactory create(
      ConnectionsModule module, Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<MeetingInteractor> meetingInteractorProvider) {
    return new ConnectionsModule_ProvideConnectionsPresenterFactory(module, connectionInteractorProvider, eventInteractorProvider, meetingInteractorProvider);
  }

  public static ConnectionsPresenter provideConnectionsPresenter(ConnectionsModule instance,
      ConnectionInteractor connectionInteractor, EventInteractor eventInteractor,
      MeetingInteractor meetingInteractor) {
    ConnectionsPresenter presenter = instance.provideConnectionsPresenter(connectionInteractor, eventInteractor, meetingInteractor);
    // Throws NullPointerException when the module's method returns null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
