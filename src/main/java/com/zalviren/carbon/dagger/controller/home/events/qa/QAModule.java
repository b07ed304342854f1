/*
 * Supplies the Q&A list presenter, built on an event interactor from the parent graph.
 */
package com.zalviren.carbon.dagger.controller.home.events.qa;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenter;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class QAModule {
  /**
   * Dagger finds this binding by its QAListFragmentPresenter return type.
   */
  @Provides
  QAListFragmentPresenter provideQAListFragmentPresenter(EventInteractor eventInteractor) {
    return new QAListFragmentPresenterImpl(eventInteractor);
  }
}
