/*
 * Supplies a SessionListPresenter for the custom item detail module. get() resolves an
 * EventInteractor and then a SessionInteractor from their providers and hands both, with the
 * stored module, to the static provideSessionListPresenter. That method calls
 * CustomItemDetailModule.provideSessionListPresenter, which builds a new SessionListPresenterImpl,
 * and rejects a null result. The module and both providers are fixed when create or the
 * constructor runs.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.session.SessionListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomItemDetailModule_ProvideSessionListPresenterFactory implements Provider {
  private final CustomItemDetailModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<SessionInteractor> sessionInteractorProvider;

  public CustomItemDetailModule_ProvideSessionListPresenterFactory(CustomItemDetailModule module,Provider<EventInteractor> eventInteractorProvider,Provider<SessionInteractor> sessionInteractorProvider) {
  this.module=module;
  this.eventInteractorProvider=eventInteractorProvider;
  this.sessionInteractorProvider=sessionInteractorProvider;
  }

  public static CustomItemDetailModule_ProvideSessionListPresenterFactory create(CustomItemDetailModule module, Provider<EventInteractor> eventInteractorProvider,Provider<SessionInteractor> sessionInteractorProvider) {
    return new CustomItemDetailModule_ProvideSessionListPresenterFactory(module,eventInteractorProvider,sessionInteractorProvider);  
  }

  
  public static SessionListPresenter provideSessionListPresenter(CustomItemDetailModule instance,EventInteractor eventInteractor,SessionInteractor sessionInteractor) {
      // Arguments follow the module method's order, event then session, which is also the order
      // the SessionListPresenterImpl constructor takes them.
      SessionListPresenter result= instance.provideSessionListPresenter(eventInteractor,sessionInteractor);

      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public SessionListPresenter get() {
        return provideSessionListPresenter(this.module,eventInteractorProvider.get(),sessionInteractorProvider.get());
    }
}
