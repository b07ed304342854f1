/*
 * Supplies AgendaListPresenter instances. Each get call resolves an EventInteractor, a
 * SessionInteractor and an OpenUriProvider from injected providers and passes them to
 * AgendaModule.provideAgendaListPresenter. Building the factory only stores the providers. The
 * static helper rejects a null presenter before returning it.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenter;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaModule_ProvideAgendaListPresenterFactory
		implements Provider {
	/**
	 * Module whose provider method builds the presenter; the same module instance serves every get
	 * call.
	 */
	private final AgendaModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	private final Provider<SessionInteractor> sessionInteractorProvider;

	private final Provider<OpenUriProvider> openUriProvider;

	/**
	 * Stores the four references without calling any provider, so creating the factory never
	 * creates interactors.
	 */
	public AgendaModule_ProvideAgendaListPresenterFactory(AgendaModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<SessionInteractor> sessionInteractorProvider,
			Provider<OpenUriProvider> openUriProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
		this.sessionInteractorProvider = sessionInteractorProvider;
		this.openUriProvider = openUriProvider;
	}

	public static AgendaModule_ProvideAgendaListPresenterFactory create(
			AgendaModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<SessionInteractor> sessionInteractorProvider,
			Provider<OpenUriProvider> openUriProvider) {
		return new AgendaModule_ProvideAgendaListPresenterFactory(module,
				eventInteractorProvider, sessionInteractorProvider,
				openUriProvider);
	}

	public static AgendaListPresenter provideAgendaListPresenter(
			AgendaModule instance, EventInteractor eventInteractor,
			SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
		AgendaListPresenter presenter = instance.provideAgendaListPresenter(
				eventInteractor, sessionInteractor, openUriProvider);
		// Throws if the module method returned null, so a null presenter fails at injection time
		// rather than later in the view.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public AgendaListPresenter get() {
		// Java evaluates arguments left to right, so the event, session and URI providers are
		// queried in that order on every call.
		return provideAgendaListPresenter(module, eventInteractorProvider.get(),
				sessionInteractorProvider.get(), openUriProvider.get());
	}
}
