/*
 * Supplies the attendee list presenter under the key BaseAttendeeListPresenter<Attendee,
 * BaseAttendeeListView<Attendee>>. It resolves event, attendee and connection interactors and
 * passes them to AgendaDetailModule.provideAttendeeListPresenter. That method constructs a new
 * BaseAttendeeListPresenterImpl each time, so each get call returns a new presenter. A null result
 * is rejected before it is handed back.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaDetailModule_ProvideAttendeeListPresenterFactory
		implements Provider {
	/**
	 * Module whose provideAttendeeListPresenter method performs the construction; it is shared by
	 * every get call.
	 */
	private final AgendaDetailModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	/**
	 * Among the module's bindings, only this presenter uses the attendee and connection
	 * interactors.
	 */
	private final Provider<AttendeeInteractor> attendeeInteractorProvider;

	private final Provider<ConnectionInteractor> connectionInteractorProvider;

	public AgendaDetailModule_ProvideAttendeeListPresenterFactory(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<AttendeeInteractor> attendeeInteractorProvider,
			Provider<ConnectionInteractor> connectionInteractorProvider) {
		// Stores the providers without querying them, so no interactor is built until a presenter
		// is requested.
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
		this.attendeeInteractorProvider = attendeeInteractorProvider;
		this.connectionInteractorProvider = connectionInteractorProvider;
	}

	/**
	 * Static counterpart of the constructor with the same argument order.
	 */
	public static AgendaDetailModule_ProvideAttendeeListPresenterFactory create(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<AttendeeInteractor> attendeeInteractorProvider,
			Provider<ConnectionInteractor> connectionInteractorProvider) {
		return new AgendaDetailModule_ProvideAttendeeListPresenterFactory(
				module, eventInteractorProvider, attendeeInteractorProvider,
				connectionInteractorProvider);
	}

	/**
	 * The return type repeats the full generic key, so the value matches the binding it serves.
	 */
	public static BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> provideAttendeeListPresenter(
			AgendaDetailModule instance, EventInteractor eventInteractor,
			AttendeeInteractor attendeeInteractor,
			ConnectionInteractor connectionInteractor) {
		BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> presenter =
				instance.provideAttendeeListPresenter(eventInteractor,
						attendeeInteractor, connectionInteractor);
		// Guards the non-null contract of @Provides; a null here throws before the presenter
		// reaches its view.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> get() {
		// Queries the event, attendee and connection providers in that order, then delegates to
		// the static helper.
		return provideAttendeeListPresenter(module,
				eventInteractorProvider.get(),
				attendeeInteractorProvider.get(),
				connectionInteractorProvider.get());
	}
}
