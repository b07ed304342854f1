/*
 * Builds a QAListFragmentPresenter on demand by handing an EventInteractor to QAModule's provider
 * method. get() asks the stored interactor provider for an instance at call time. It then passes
 * that instance and the module to the static helper, which rejects a null result.
 */
package com.zalviren.carbon.dagger.controller.home.events.qa;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QAModule_ProvideQAListFragmentPresenterFactory implements Provider {
  private final QAModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public QAModule_ProvideQAListFragmentPresenterFactory(
      QAModule module, Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static QAModule_ProvideQAListFragmentPresenterFactory create(
      QAModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new QAModule_ProvideQAListFragmentPresenterFactory(module, eventInteractorProvider);
  }

  /**
   * Static entry that needs no factory instance. A null from the module raises a
   * NullPointerException carrying the message below instead of being returned.
   */
  public static QAListFragmentPresenter provideQAListFragmentPresenter(
      QAModule instance, EventInteractor eventInteractor) {
    return Preconditions.checkNotNull(
        instance.provideQAListFragmentPresenter(eventInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public QAListFragmentPresenter get() {
    return provideQAListFragmentPresenter(module, eventInteractorProvider.get());
  }
}
