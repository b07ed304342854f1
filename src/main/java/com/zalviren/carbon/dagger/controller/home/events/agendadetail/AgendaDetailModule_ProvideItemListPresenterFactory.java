/*
 * Supplies ItemListPresenter instances. Each get call resolves an EventInteractor and an
 * ItemInteractor and passes them to AgendaDetailModule.provideItemListPresenter. That method
 * builds a new ItemListPresenterImpl, and the result is checked for null before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaDetailModule_ProvideItemListPresenterFactory
		implements Provider {
	private final AgendaDetailModule module;

	private final Provider<EventInteractor> eventInteractorProvider;

	/**
	 * Item interactor provider, needed only by this presenter among the module's bindings.
	 */
	private final Provider<ItemInteractor> itemInteractorProvider;

	public AgendaDetailModule_ProvideItemListPresenterFactory(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<ItemInteractor> itemInteractorProvider) {
		this.module = module;
		this.eventInteractorProvider = eventInteractorProvider;
		this.itemInteractorProvider = itemInteractorProvider;
	}

	/**
	 * Wraps the two providers without resolving them.
	 */
	public static AgendaDetailModule_ProvideItemListPresenterFactory create(
			AgendaDetailModule module,
			Provider<EventInteractor> eventInteractorProvider,
			Provider<ItemInteractor> itemInteractorProvider) {
		return new AgendaDetailModule_ProvideItemListPresenterFactory(module,
				eventInteractorProvider, itemInteractorProvider);
	}

	/**
	 * Static path for already-resolved dependencies; same module call and null check as get.
	 */
	public static ItemListPresenter provideItemListPresenter(
			AgendaDetailModule instance, EventInteractor eventInteractor,
			ItemInteractor itemInteractor) {
		ItemListPresenter presenter =
				instance.provideItemListPresenter(eventInteractor,
						itemInteractor);
		// Throws if the module method returned null.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public ItemListPresenter get() {
		// The event interactor is resolved before the item interactor on each call.
		return provideItemListPresenter(module, eventInteractorProvider.get(),
				itemInteractorProvider.get());
	}
}
