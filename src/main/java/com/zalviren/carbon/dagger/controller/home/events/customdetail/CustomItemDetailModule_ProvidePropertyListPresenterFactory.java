/*
 * Supplies a PropertyListPresenter: get() takes an EventInteractor from its provider and calls
 * CustomItemDetailModule.providePropertyListPresenter, which returns a new
 * PropertyListPresenterImpl around it. create and the constructor just keep the module and the
 * provider, so the interactor is not looked up until a presenter is requested.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomItemDetailModule_ProvidePropertyListPresenterFactory implements Provider {
  private final CustomItemDetailModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public CustomItemDetailModule_ProvidePropertyListPresenterFactory(CustomItemDetailModule module,Provider<EventInteractor> eventInteractorProvider) {
  this.module=module;
  this.eventInteractorProvider=eventInteractorProvider;
  }

  public static CustomItemDetailModule_ProvidePropertyListPresenterFactory create(CustomItemDetailModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new CustomItemDetailModule_ProvidePropertyListPresenterFactory(module,eventInteractorProvider);  
  }

  
  public static PropertyListPresenter providePropertyListPresenter(CustomItemDetailModule instance,EventInteractor eventInteractor) {
      PropertyListPresenter result= instance.providePropertyListPresenter(eventInteractor);

      // Guards the module's return value; a null throws a NullPointerException here rather than
      // being injected.
      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public PropertyListPresenter get() {
        return providePropertyListPresenter(this.module,eventInteractorProvider.get());
    }
}
