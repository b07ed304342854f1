/*
 * Creates a FirebaseAuthInteractor from an Android Context. Each get() reads the context provider
 * and passes the result to AppModule.provideFirebaseAuthInteractor.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseAuthInteractorFactory implements Provider<FirebaseAuthInteractor> {
  private final AppModule module;

  /**
   * Provides the Context used to build the interactor. Which context it is depends on how this
   * provider is wired.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideFirebaseAuthInteractorFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAuthInteractor get() {
    // The context is fetched on every call, so each interactor is built against whatever that
    // provider returns at that moment.
    return provideFirebaseAuthInteractor(module, contextProvider.get());
  }

  public static AppModule_ProvideFirebaseAuthInteractorFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideFirebaseAuthInteractorFactory(module, contextProvider);
  }

  public static FirebaseAuthInteractor provideFirebaseAuthInteractor(AppModule module,
      Context context) {
    FirebaseAuthInteractor firebaseAuthInteractor = module.provideFirebaseAuthInteractor(context);
    // Throws NullPointerException on a null interactor.
    Preconditions.checkNotNullFromProvides(firebaseAuthInteractor);
    return firebaseAuthInteractor;
  }
}
