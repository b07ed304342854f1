/*
 * Builds a FirestoreInteractor from three inputs: the network manager Single, a UserInteractor and
 * a CryptoInteractor. get() resolves all three from providers and hands them to
 * AppModule.provideFirestoreInteractor. The static method performs only that last step with
 * already-resolved objects.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class AppModule_ProvideFirestoreInteractorFactory implements Provider<FirestoreInteractor> {
  private final AppModule module;

  /**
   * The Single is passed along without subscription. This class never waits on the network
   * manager.
   */
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  /**
   * Usually fed by the crypto-interactor factory, which itself depends only on the module.
   */
  private final Provider<CryptoInteractor> cryptoInteractorProvider;

  public AppModule_ProvideFirestoreInteractorFactory(AppModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<CryptoInteractor> cryptoInteractorProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.cryptoInteractorProvider = cryptoInteractorProvider;
  }

  @Override
  public FirestoreInteractor get() {
    // Providers are read in argument order: network Single, then user interactor, then crypto
    // interactor. An exception from one stops the later ones from being queried.
    return provideFirestoreInteractor(module, carbonNetworkManagerSingleProvider.get(), userInteractorProvider.get(), cryptoInteractorProvider.get());
  }

  public static AppModule_ProvideFirestoreInteractorFactory create(AppModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<CryptoInteractor> cryptoInteractorProvider) {
    return new AppModule_ProvideFirestoreInteractorFactory(module, carbonNetworkManagerSingleProvider, userInteractorProvider, cryptoInteractorProvider);
  }

  public static FirestoreInteractor provideFirestoreInteractor(AppModule module,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle, UserInteractor userInteractor,
      CryptoInteractor cryptoInteractor) {
    // All three dependencies go to the module unchanged.
    FirestoreInteractor firestoreInteractor = module.provideFirestoreInteractor(carbonNetworkManagerSingle, userInteractor, cryptoInteractor);
    // Throws NullPointerException if the module yields null.
    Preconditions.checkNotNullFromProvides(firestoreInteractor);
    return firestoreInteractor;
  }
}
