/*
 * Builds an AmazonPlayerActivityPresenter on demand by delegating to
 * AmazonPlayerModule.provideAmazonPlayerActivityPresenter. Each get() pulls a FirestoreInteractor
 * and an EventInteractor from the stored providers and passes them, with the stored module, to the
 * static helper. The helper rejects a null result. No result is cached, so every get() calls the
 * module again.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory implements Factory<AmazonPlayerActivityPresenter> {
  private final AmazonPlayerModule module;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  private final Provider<EventInteractor> eventInteractorProvider;

  public AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory(
      AmazonPlayerModule module, Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  @Override
  public AmazonPlayerActivityPresenter get() {
    // The Firestore provider is asked first, then the event provider, and both are asked on every
    // call.
    return provideAmazonPlayerActivityPresenter(module, firestoreInteractorProvider.get(), eventInteractorProvider.get());
  }

  public static AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory create(
      AmazonPlayerModule module, Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    return new AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory(module, firestoreInteractorProvider, eventInteractorProvider);
  }

  public static AmazonPlayerActivityPresenter provideAmazonPlayerActivityPresenter(
      AmazonPlayerModule instance, FirestoreInteractor firestoreInteractor,
      EventInteractor eventInteractor) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so a null fails here rather than later wherever the presenter is used.
    return Preconditions.checkNotNull(instance.provideAmazonPlayerActivityPresenter(firestoreInteractor, eventInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
