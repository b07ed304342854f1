/*
 * Supplies AgendaToolbarPresenter instances by resolving an EventInteractor on each get call and
 * passing it to AgendaModule.provideAgendaToolbarPresenter, rejecting a null result.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaModule_ProvideAgendaToolbarPresenterFactory
		implements Provider {
	private final AgendaModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	public AgendaModule_ProvideAgendaToolbarPresenterFactory(
			AgendaModule module,
			Provider<EventInteractor> eventInteractorProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
	}

	/**
	 * Static counterpart of the constructor; the provider stays unresolved until get runs.
	 */
	public static AgendaModule_ProvideAgendaToolbarPresenterFactory create(
			AgendaModule module,
			Provider<EventInteractor> eventInteractorProvider) {
		return new AgendaModule_ProvideAgendaToolbarPresenterFactory(module,
				eventInteractorProvider);
	}

	public static AgendaToolbarPresenter provideAgendaToolbarPresenter(
			AgendaModule instance, EventInteractor eventInteractor) {
		AgendaToolbarPresenter presenter =
				instance.provideAgendaToolbarPresenter(eventInteractor);
		// A null from the module method throws here instead of reaching the code that injected the
		// presenter.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public AgendaToolbarPresenter get() {
		// The provider is queried on each call, so which interactor arrives depends on how its
		// binding is scoped.
		return provideAgendaToolbarPresenter(module,
				eventInteractorProvider.get());
	}
}
