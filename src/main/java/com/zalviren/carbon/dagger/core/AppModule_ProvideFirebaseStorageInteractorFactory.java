/*
 * Supplies a FirebaseStorageInteractor by delegating to
 * AppModule.provideFirebaseStorageInteractor. It needs no other dependencies.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseStorageInteractorFactory implements Provider<FirebaseStorageInteractor> {
  private final AppModule module;

  public AppModule_ProvideFirebaseStorageInteractorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseStorageInteractor get() {
    // The module method runs on every get(), so any sharing of one storage interactor is decided
    // by the module or the enclosing binding.
    return provideFirebaseStorageInteractor(module);
  }

  public static AppModule_ProvideFirebaseStorageInteractorFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseStorageInteractorFactory(module);
  }

  public static FirebaseStorageInteractor provideFirebaseStorageInteractor(AppModule module) {
    FirebaseStorageInteractor firebaseStorageInteractor = module.provideFirebaseStorageInteractor();
    // A null from the module fails here with NullPointerException.
    Preconditions.checkNotNullFromProvides(firebaseStorageInteractor);
    return firebaseStorageInteractor;
  }
}
