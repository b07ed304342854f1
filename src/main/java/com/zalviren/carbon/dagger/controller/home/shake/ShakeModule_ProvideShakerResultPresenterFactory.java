/*
 * Builds a ShakerResultPresenter for Dagger from a ConnectionInteractor taken from its provider,
 * leaving construction to the stored ShakeModule's provideShakerResultPresenter. Nothing is
 * resolved at construction; each get resolves the interactor and calls the module again.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShakeModule_ProvideShakerResultPresenterFactory
    implements Provider<ShakerResultPresenter> {
  private final ShakeModule module;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  public ShakeModule_ProvideShakerResultPresenterFactory(
      ShakeModule module, Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public ShakerResultPresenter get() {
    // The provider is asked on each call, so a provider that returns fresh instances gives each
    // presenter its own interactor.
    return provideShakerResultPresenter(module, connectionInteractorProvider.get());
  }

  public static ShakeModule_ProvideShakerResultPresenterFactory create(
      ShakeModule module, Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new ShakeModule_ProvideShakerResultPresenterFactory(module, connectionInteractorProvider);
  }

  public static ShakerResultPresenter provideShakerResultPresenter(
      ShakeModule instance, ConnectionInteractor connectionInteractor) {
    ShakerResultPresenter presenter = instance.provideShakerResultPresenter(connectionInteractor);
    // Stops with a NullPointerException if the module produced null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
