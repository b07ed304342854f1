/*
 * Supplies AgendaDetailToolbarPresenter instances. It resolves an EventInteractor, a
 * SessionInteractor and an OpenUriProvider and passes them to
 * AgendaDetailModule.provideAgendaDetailToolbarPresenter. That method constructs a new
 * AgendaDetailToolbarPresenterImpl each time, so every get call yields a distinct presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenter;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaDetailModule_ProvideAgendaDetailToolbarPresenterFactory
		implements Provider {
	/**
	 * Module holding the provider method; that method reads no module state, so any
	 * AgendaDetailModule instance produces the same kind of result.
	 */
	private final AgendaDetailModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	private final Provider<SessionInteractor> sessionInteractorProvider;

	private final Provider<OpenUriProvider> openUriProvider;

	public AgendaDetailModule_ProvideAgendaDetailToolbarPresenterFactory(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<SessionInteractor> sessionInteractorProvider,
			Provider<OpenUriProvider> openUriProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
		this.sessionInteractorProvider = sessionInteractorProvider;
		this.openUriProvider = openUriProvider;
	}

	/**
	 * Only wraps the providers; nothing is resolved until get.
	 */
	public static AgendaDetailModule_ProvideAgendaDetailToolbarPresenterFactory create(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<SessionInteractor> sessionInteractorProvider,
			Provider<OpenUriProvider> openUriProvider) {
		return new AgendaDetailModule_ProvideAgendaDetailToolbarPresenterFactory(
				module, eventInteractorProvider, sessionInteractorProvider,
				openUriProvider);
	}

	/**
	 * Static form for callers that already hold the three dependencies; the module call and null
	 * check match get.
	 */
	public static AgendaDetailToolbarPresenter provideAgendaDetailToolbarPresenter(
			AgendaDetailModule instance, EventInteractor eventInteractor,
			SessionInteractor sessionInteractor,
			OpenUriProvider openUriProvider) {
		AgendaDetailToolbarPresenter presenter =
				instance.provideAgendaDetailToolbarPresenter(eventInteractor,
						sessionInteractor, openUriProvider);
		// With the shown module method, which always returns a new object, this never throws, but
		// it would throw if that method returned null.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public AgendaDetailToolbarPresenter get() {
		// Resolves the dependencies in event, session, URI order before the module method runs.
		return provideAgendaDetailToolbarPresenter(module,
				eventInteractorProvider.get(),
				sessionInteractorProvider.get(),
				openUriProvider.get());
	}
}
