/*
 * Produces an ItemListPresenter by drawing an EventInteractor and an ItemInteractor from their
 * providers. Both are handed to CustomItemDetailModule.provideItemListPresenter, which wraps them
 * in a new ItemListPresenterImpl. create and the constructor only store the module and the two
 * providers, so nothing is resolved until get() runs. Each get() resolves both providers again and
 * yields a separate presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomItemDetailModule_ProvideItemListPresenterFactory implements Provider {
  private final CustomItemDetailModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<ItemInteractor> itemInteractorProvider;

  public CustomItemDetailModule_ProvideItemListPresenterFactory(CustomItemDetailModule module,Provider<EventInteractor> eventInteractorProvider,Provider<ItemInteractor> itemInteractorProvider) {
  this.module=module;
  this.eventInteractorProvider=eventInteractorProvider;
  this.itemInteractorProvider=itemInteractorProvider;
  }

  public static CustomItemDetailModule_ProvideItemListPresenterFactory create(CustomItemDetailModule module, Provider<EventInteractor> eventInteractorProvider,Provider<ItemInteractor> itemInteractorProvider) {
    return new CustomItemDetailModule_ProvideItemListPresenterFactory(module,eventInteractorProvider,itemInteractorProvider);  
  }

  
  public static ItemListPresenter provideItemListPresenter(CustomItemDetailModule instance,EventInteractor eventInteractor,ItemInteractor itemInteractor) {
      // The event interactor comes first, matching the module method's parameter order and the
      // ItemListPresenterImpl constructor it feeds.
      ItemListPresenter result= instance.provideItemListPresenter(eventInteractor,itemInteractor);

      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public ItemListPresenter get() {
        // Providers are queried in argument order: event first, then item.
        return provideItemListPresenter(this.module,eventInteractorProvider.get(),itemInteractorProvider.get());
    }
}
