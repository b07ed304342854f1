/*
 * Produces PollingListFragmentPresenter objects through
 * PollingModule.providePollingToolbarPresenter, feeding it an EventInteractor taken from a
 * provider. The null check in the static helper is shared by get() and by any caller that passes
 * its own module and interactor.
 */
package com.zalviren.carbon.dagger.controller.home.events.polling;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PollingModule_ProvidePollingToolbarPresenterFactory implements Provider<PollingListFragmentPresenter> {
  private final PollingModule module;

  /**
   * Read lazily: get() asks it for an interactor each time a presenter is needed.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public PollingModule_ProvidePollingToolbarPresenterFactory(PollingModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static PollingModule_ProvidePollingToolbarPresenterFactory create(PollingModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    return new PollingModule_ProvidePollingToolbarPresenterFactory(module, eventInteractorProvider);
  }

  /**
   * Returns a PollingListFragmentPresenter even though the method is named for a toolbar
   * presenter.
   */
  public static PollingListFragmentPresenter providePollingToolbarPresenter(PollingModule instance,
      EventInteractor eventInteractor) {
    PollingListFragmentPresenter presenter = instance.providePollingToolbarPresenter(eventInteractor);
    // Throws NullPointerException if the module yields null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public PollingListFragmentPresenter get() {
    // Each call asks the module again, so whether callers share one presenter depends on
    // PollingModule and the provider, not on this class.
    return providePollingToolbarPresenter(module, eventInteractorProvider.get());
  }
}
