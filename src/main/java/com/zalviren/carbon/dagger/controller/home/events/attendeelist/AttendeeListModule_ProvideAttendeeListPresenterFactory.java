/*
 * Supplies an AttendeeListPresenter built from three interactors. get() pulls an EventInteractor,
 * an AttendeeInteractor and a ConnectionInteractor from their providers, in that order, and hands
 * them with the stored AttendeeListModule to the static provideAttendeeListPresenter. That static
 * method calls the module and rejects a null result. create and the constructor only store
 * references, so no provider is queried before get().
 */
package com.zalviren.carbon.dagger.controller.home.events.attendeelist;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AttendeeListModule_ProvideAttendeeListPresenterFactory implements Provider {
  private final AttendeeListModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<AttendeeInteractor> attendeeInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public AttendeeListModule_ProvideAttendeeListPresenterFactory(AttendeeListModule module,Provider<EventInteractor> eventInteractorProvider,Provider<AttendeeInteractor> attendeeInteractorProvider,Provider<ConnectionInteractor> connectionInteractorProvider) {
  this.module=module;
  this.eventInteractorProvider=eventInteractorProvider;
  this.attendeeInteractorProvider=attendeeInteractorProvider;
  this.connectionInteractorProvider=connectionInteractorProvider;
  }

  public static AttendeeListModule_ProvideAttendeeListPresenterFactory create(AttendeeListModule module, Provider<EventInteractor> eventInteractorProvider,Provider<AttendeeInteractor> attendeeInteractorProvider,Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new AttendeeListModule_ProvideAttendeeListPresenterFactory(module,eventInteractorProvider,attendeeInteractorProvider,connectionInteractorProvider);  
  }

  
  public static AttendeeListPresenter provideAttendeeListPresenter(AttendeeListModule instance,EventInteractor eventInteractor,AttendeeInteractor attendeeInteractor,ConnectionInteractor connectionInteractor) {
      // Argument order follows the module method's parameter list: event, attendee, connection.
      // The three interactor types differ, so swapping any two would not compile.
      AttendeeListPresenter result= instance.provideAttendeeListPresenter(eventInteractor,attendeeInteractor,connectionInteractor);

      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public AttendeeListPresenter get() {
        // Each call asks all three providers afresh, so whether interactors are shared between
        // presenters depends on how those providers are bound.
        return provideAttendeeListPresenter(this.module,eventInteractorProvider.get(),attendeeInteractorProvider.get(),connectionInteractorProvider.get());
    }
}
