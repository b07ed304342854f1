/*
 * Feeds an AmazonPlayerModule instance through its two provide methods. injectMembers draws one
 * FirestoreInteractor and one EventInteractor from the stored providers and hands them to
 * provideAmazonPlayerActivityPresenter. It then calls provideAmazonPlayerInteractor with no
 * arguments. The static helpers make the actual module calls and return what the module returns,
 * so callers that already hold the dependencies can skip the providers. injectMembers itself does
 * not keep either result.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmazonPlayerModule_MembersInjector implements MembersInjector<AmazonPlayerModule> {
  // Asked once per injectMembers call; whether that yields a shared or a new interactor is decided
  // by the provider passed in.
  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  private final Provider<EventInteractor> eventInteractorProvider;

  public AmazonPlayerModule_MembersInjector(
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static MembersInjector<AmazonPlayerModule> create(
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<EventInteractor> eventInteractorProvider) {
    return new AmazonPlayerModule_MembersInjector(firestoreInteractorProvider, eventInteractorProvider);
  }

  @Override
  public void injectMembers(AmazonPlayerModule instance) {
    // Arguments are evaluated left to right, so the Firestore provider is asked before the event
    // provider, and the presenter call runs before the interactor call.
    injectProvideAmazonPlayerActivityPresenter(instance, firestoreInteractorProvider.get(), eventInteractorProvider.get());
    injectProvideAmazonPlayerInteractor(instance);
  }

  public static AmazonPlayerActivityPresenter injectProvideAmazonPlayerActivityPresenter(
      AmazonPlayerModule instance, FirestoreInteractor firestoreInteractor,
      EventInteractor eventInteractor) {
    return instance.provideAmazonPlayerActivityPresenter(firestoreInteractor, eventInteractor);
  }

  public static AmazonPlayerInteractor injectProvideAmazonPlayerInteractor(
      AmazonPlayerModule instance) {
    return instance.provideAmazonPlayerInteractor();
  }
}
