/*
 * Builds a CustomComponentListPresenter on demand by handing an EventInteractor, fetched from its
 * provider, to CustomListModule.provideCustomComponentListPresenter. The constructor and static
 * create method only store the module and the provider. get() does the work on every call and
 * keeps no cached result. It goes through the static helper, so the null check applies on that
 * path too.
 */
package com.zalviren.carbon.dagger.controller.home.events.customlist;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomListModule_ProvideCustomComponentListPresenterFactory implements Provider<CustomComponentListPresenter> {
  private final CustomListModule module;

  /**
   * Read only inside get(), so the EventInteractor is resolved when a presenter is requested, not
   * when the factory is built.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public CustomListModule_ProvideCustomComponentListPresenterFactory(CustomListModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static CustomListModule_ProvideCustomComponentListPresenterFactory create(
      CustomListModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new CustomListModule_ProvideCustomComponentListPresenterFactory(module, eventInteractorProvider);
  }

  public static CustomComponentListPresenter provideCustomComponentListPresenter(
      CustomListModule instance, EventInteractor eventInteractor) {
    CustomComponentListPresenter presenter = instance.provideCustomComponentListPresenter(eventInteractor);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public CustomComponentListPresenter get() {
    return provideCustomComponentListPresenter(module, eventInteractorProvider.get());
  }
}
