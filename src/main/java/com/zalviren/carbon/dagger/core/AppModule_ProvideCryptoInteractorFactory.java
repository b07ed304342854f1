/*
 * Supplies a CryptoInteractor by delegating to AppModule.provideCryptoInteractor, both through
 * get() and through the static method.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCryptoInteractorFactory implements Provider<CryptoInteractor> {
  private final AppModule module;

  public AppModule_ProvideCryptoInteractorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CryptoInteractor get() {
    return provideCryptoInteractor(module);
  }

  public static AppModule_ProvideCryptoInteractorFactory create(AppModule module) {
    return new AppModule_ProvideCryptoInteractorFactory(module);
  }

  public static CryptoInteractor provideCryptoInteractor(AppModule module) {
    CryptoInteractor cryptoInteractor = module.provideCryptoInteractor();
    // A null interactor from the module stops here with NullPointerException.
    Preconditions.checkNotNullFromProvides(cryptoInteractor);
    return cryptoInteractor;
  }
}
