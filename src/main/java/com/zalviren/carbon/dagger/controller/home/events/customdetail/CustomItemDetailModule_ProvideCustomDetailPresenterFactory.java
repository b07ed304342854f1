/*
 * Produces a CustomDetailPresenter by taking an ItemInteractor from its provider and passing it to
 * CustomItemDetailModule.provideCustomDetailPresenter, which builds a new
 * CustomDetailPresenterImpl each time. The module and the provider are fixed at construction.
 * get() does the work, and the static method serves callers that already hold an interactor.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomItemDetailModule_ProvideCustomDetailPresenterFactory implements Provider {
  private final CustomItemDetailModule module;

  private final Provider<ItemInteractor> itemInteractorProvider;

  public CustomItemDetailModule_ProvideCustomDetailPresenterFactory(CustomItemDetailModule module,Provider<ItemInteractor> itemInteractorProvider) {
  this.module=module;
  this.itemInteractorProvider=itemInteractorProvider;
  }

  public static CustomItemDetailModule_ProvideCustomDetailPresenterFactory create(CustomItemDetailModule module, Provider<ItemInteractor> itemInteractorProvider) {
    return new CustomItemDetailModule_ProvideCustomDetailPresenterFactory(module,itemInteractorProvider);  
  }

  
  public static CustomDetailPresenter provideCustomDetailPresenter(CustomItemDetailModule instance,ItemInteractor interactor) {
      CustomDetailPresenter result= instance.provideCustomDetailPresenter(interactor);

      // A null from the module method raises a NullPointerException here. With the module shown it
      // cannot be null, since it returns a newly constructed object.
      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public CustomDetailPresenter get() {
        return provideCustomDetailPresenter(this.module,itemInteractorProvider.get());
    }
}
