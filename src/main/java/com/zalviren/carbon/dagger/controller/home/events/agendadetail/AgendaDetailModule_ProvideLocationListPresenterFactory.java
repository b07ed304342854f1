/*
 * Supplies LocationListPresenter instances. Each get call resolves an EventInteractor and passes
 * it to AgendaDetailModule.provideLocationListPresenter, which constructs a new
 * LocationListPresenterImpl. A null result is rejected before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaDetailModule_ProvideLocationListPresenterFactory
		implements Provider {
	private final AgendaDetailModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	/**
	 * Keeps the module and provider; the interactor is not requested until get.
	 */
	public AgendaDetailModule_ProvideLocationListPresenterFactory(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
	}

	public static AgendaDetailModule_ProvideLocationListPresenterFactory create(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider) {
		return new AgendaDetailModule_ProvideLocationListPresenterFactory(
				module, eventInteractorProvider);
	}

	/**
	 * Static path for a caller that already holds the interactor.
	 */
	public static LocationListPresenter provideLocationListPresenter(
			AgendaDetailModule instance, EventInteractor eventInteractor) {
		LocationListPresenter presenter =
				instance.provideLocationListPresenter(eventInteractor);
		// Throws if the module method returned null.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public LocationListPresenter get() {
		// Every call asks the provider again, so the interactor's lifetime follows its own
		// binding.
		return provideLocationListPresenter(module,
				eventInteractorProvider.get());
	}
}
