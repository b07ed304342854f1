/*
 * Supplies PropertyListPresenter instances. Each get call resolves an EventInteractor and hands it
 * to AgendaDetailModule.providePropertyListPresenter, which constructs a new
 * PropertyListPresenterImpl. The result is checked for null before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaDetailModule_ProvidePropertyListPresenterFactory
		implements Provider {
	private final AgendaDetailModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	/**
	 * Only stores the module and provider; nothing is built at construction.
	 */
	public AgendaDetailModule_ProvidePropertyListPresenterFactory(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
	}

	public static AgendaDetailModule_ProvidePropertyListPresenterFactory create(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider) {
		return new AgendaDetailModule_ProvidePropertyListPresenterFactory(
				module, eventInteractorProvider);
	}

	/**
	 * Static path for a caller that already holds the interactor; behaves like get without the
	 * provider lookup.
	 */
	public static PropertyListPresenter providePropertyListPresenter(
			AgendaDetailModule instance, EventInteractor eventInteractor) {
		PropertyListPresenter presenter =
				instance.providePropertyListPresenter(eventInteractor);
		// Throws if the module method returned null.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public PropertyListPresenter get() {
		// Queries the provider on every call instead of caching the interactor.
		return providePropertyListPresenter(module,
				eventInteractorProvider.get());
	}
}
