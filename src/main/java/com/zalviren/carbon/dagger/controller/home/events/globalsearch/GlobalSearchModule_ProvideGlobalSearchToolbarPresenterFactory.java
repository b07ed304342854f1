/*
 * Creates a GlobalSearchToolbarPresenter from four interactors (event, session, connection and
 * attendee) by passing them to GlobalSearchModule.provideGlobalSearchToolbarPresenter. The
 * constructor and create only keep the module and the four providers. Resolving happens in get(),
 * which calls each provider once per request and forwards the results through the static helper,
 * where a null result is rejected. No instance is kept, so every get() call returns whatever the
 * module method produces from fresh dependency lookups.
 */
package com.zalviren.carbon.dagger.controller.home.events.globalsearch;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GlobalSearchModule_ProvideGlobalSearchToolbarPresenterFactory implements Provider<GlobalSearchToolbarPresenter> {
  private final GlobalSearchModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<SessionInteractor> sessionInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<AttendeeInteractor> attendeeInteractorProvider;

  /**
   * Stores the providers without calling them, so building the factory constructs no interactor.
   */
  public GlobalSearchModule_ProvideGlobalSearchToolbarPresenterFactory(GlobalSearchModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<SessionInteractor> sessionInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<AttendeeInteractor> attendeeInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.sessionInteractorProvider = sessionInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.attendeeInteractorProvider = attendeeInteractorProvider;
  }

  public static GlobalSearchModule_ProvideGlobalSearchToolbarPresenterFactory create(
      GlobalSearchModule module, Provider<EventInteractor> eventInteractorProvider,
      Provider<SessionInteractor> sessionInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<AttendeeInteractor> attendeeInteractorProvider) {
    return new GlobalSearchModule_ProvideGlobalSearchToolbarPresenterFactory(module, eventInteractorProvider, sessionInteractorProvider, connectionInteractorProvider, attendeeInteractorProvider);
  }

  public static GlobalSearchToolbarPresenter provideGlobalSearchToolbarPresenter(
      GlobalSearchModule instance, EventInteractor eventInteractor,
      SessionInteractor sessionInteractor, ConnectionInteractor connectionInteractor,
      AttendeeInteractor attendeeInteractor) {
    // Argument order matches the module method's parameter list: event, session, connection,
    // attendee.
    GlobalSearchToolbarPresenter presenter = instance.provideGlobalSearchToolbarPresenter(eventInteractor, sessionInteractor, connectionInteractor, attendeeInteractor);
    // Throws NullPointerException when the module returns null, rather than passing null on to the
    // caller.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public GlobalSearchToolbarPresenter get() {
    // Providers are invoked left to right in Java's argument evaluation order, so the event
    // interactor is obtained first and the attendee interactor last.
    return provideGlobalSearchToolbarPresenter(module, eventInteractorProvider.get(), sessionInteractorProvider.get(), connectionInteractorProvider.get(), attendeeInteractorProvider.get());
  }
}
