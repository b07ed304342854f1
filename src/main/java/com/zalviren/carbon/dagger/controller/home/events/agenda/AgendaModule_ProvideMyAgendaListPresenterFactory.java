/*
 * Supplies MyAgendaListPresenter instances. Unlike the agenda list factory, it also needs a
 * MeetingInteractor. Each get call resolves the event, session, meeting and URI dependencies from
 * their providers, in that order, and passes them to AgendaModule.provideMyAgendaListPresenter. A
 * null result is rejected before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenter;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaModule_ProvideMyAgendaListPresenterFactory
		implements Provider {
	/**
	 * Module whose provideMyAgendaListPresenter method builds the presenter; it is reused for
	 * every call.
	 */
	private final AgendaModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	private final Provider<SessionInteractor> sessionInteractorProvider;

	/**
	 * Dependency that the agenda list factory lacks; its provider must be supplied at construction
	 * like the others.
	 */
	private final Provider<MeetingInteractor> meetingInteractorProvider;

	private final Provider<OpenUriProvider> openUriProvider;

	public AgendaModule_ProvideMyAgendaListPresenterFactory(
			AgendaModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<SessionInteractor> sessionInteractorProvider,
			Provider<MeetingInteractor> meetingInteractorProvider,
			Provider<OpenUriProvider> openUriProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
		this.sessionInteractorProvider = sessionInteractorProvider;
		this.meetingInteractorProvider = meetingInteractorProvider;
		this.openUriProvider = openUriProvider;
	}

	/**
	 * Passes the providers straight to the constructor in the same order; no provider is queried
	 * yet.
	 */
	public static AgendaModule_ProvideMyAgendaListPresenterFactory create(
			AgendaModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<SessionInteractor> sessionInteractorProvider,
			Provider<MeetingInteractor> meetingInteractorProvider,
			Provider<OpenUriProvider> openUriProvider) {
		return new AgendaModule_ProvideMyAgendaListPresenterFactory(module,
				eventInteractorProvider, sessionInteractorProvider,
				meetingInteractorProvider, openUriProvider);
	}

	/**
	 * Usable directly when the dependencies are already in hand, bypassing the providers; the
	 * module call and the null check are the same as in get.
	 */
	public static MyAgendaListPresenter provideMyAgendaListPresenter(
			AgendaModule instance, EventInteractor eventInteractor,
			SessionInteractor sessionInteractor,
			MeetingInteractor meetingInteractor, OpenUriProvider openUriProvider) {
		MyAgendaListPresenter presenter =
				instance.provideMyAgendaListPresenter(eventInteractor,
						sessionInteractor, meetingInteractor,
						openUriProvider);
		// Throws if the module returned null, so callers of this helper never receive a null
		// presenter.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public MyAgendaListPresenter get() {
		// This factory caches neither the dependencies nor the presenter, so each call queries all
		// four providers and runs the module method again.
		return provideMyAgendaListPresenter(module,
				eventInteractorProvider.get(),
				sessionInteractorProvider.get(),
				meetingInteractorProvider.get(),
				openUriProvider.get());
	}
}
