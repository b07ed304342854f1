/*
 * Turns WallPostDetailModule.provideLikerListPresenter into a Provider of liker list presenters.
 * It keeps the module and providers for the wall and connection interactors. get() resolves both
 * interactors and delegates to the static proxy, which invokes the module method and checks the
 * result for null. The create method and the public proxy let a component either hold a factory or
 * call the module once directly.
 */
package com.zalviren.carbon.dagger.controller.home.wall.detail;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WallPostDetailModule_ProvideLikerListPresenterFactory implements Provider {
  private final WallPostDetailModule module;

  private final Provider<WallInteractor> wallInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public WallPostDetailModule_ProvideLikerListPresenterFactory(WallPostDetailModule module,
                                                          Provider<WallInteractor> wallInteractorProvider,
                                                          Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.wallInteractorProvider = wallInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public LikerListPresenter get() {
    // The interactors are resolved anew at each call, in the order wall then connection, so how
    // often they are recreated depends on the providers passed to the constructor.
    return provideLikerListPresenter(module, wallInteractorProvider.get(), connectionInteractorProvider.get());
  }

  public static WallPostDetailModule_ProvideLikerListPresenterFactory create(WallPostDetailModule module,
                                               Provider<WallInteractor> wallInteractorProvider, 
                                               Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new WallPostDetailModule_ProvideLikerListPresenterFactory(module, wallInteractorProvider, connectionInteractorProvider);
  }

  /** Proxies {@link WallPostDetailModule#provideLikerListPresenter(WallInteractor, ConnectionInteractor)}. */
  public static LikerListPresenter provideLikerListPresenter(WallPostDetailModule instance,
                                                           WallInteractor wallInteractor,
                                                           ConnectionInteractor connectionInteractor) {
    LikerListPresenter presenter = instance.provideLikerListPresenter(wallInteractor, connectionInteractor);
    // A null presenter from the module turns into a NullPointerException here rather than reaching
    // the injected object.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
