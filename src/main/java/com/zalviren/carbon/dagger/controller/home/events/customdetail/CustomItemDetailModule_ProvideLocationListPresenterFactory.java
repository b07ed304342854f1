/*
 * Supplies a LocationListPresenter by fetching an EventInteractor from its provider and passing it
 * to CustomItemDetailModule.provideLocationListPresenter, which returns a new
 * LocationListPresenterImpl. The factory holds only the module and the provider, set once through
 * create or the constructor. get() is where the interactor is resolved, and the static method does
 * the module call and the null check for callers that already have the interactor.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomItemDetailModule_ProvideLocationListPresenterFactory implements Provider {
  private final CustomItemDetailModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public CustomItemDetailModule_ProvideLocationListPresenterFactory(CustomItemDetailModule module,Provider<EventInteractor> eventInteractorProvider) {
  this.module=module;
  this.eventInteractorProvider=eventInteractorProvider;
  }

  public static CustomItemDetailModule_ProvideLocationListPresenterFactory create(CustomItemDetailModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new CustomItemDetailModule_ProvideLocationListPresenterFactory(module,eventInteractorProvider);  
  }

  
  public static LocationListPresenter provideLocationListPresenter(CustomItemDetailModule instance,EventInteractor eventInteractor) {
      LocationListPresenter result= instance.provideLocationListPresenter(eventInteractor);

      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public LocationListPresenter get() {
        // The interactor is resolved on every call, so two injections receive two distinct
        // presenters.
        return provideLocationListPresenter(this.module,eventInteractorProvider.get());
    }
}
