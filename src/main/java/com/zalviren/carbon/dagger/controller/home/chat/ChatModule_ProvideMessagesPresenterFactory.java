/*
 * Produces a MessageListToolbarPresenter for the container through
 * ChatModule.provideMessagesPresenter. Each get() asks the Firestore, Firebase storage and meeting
 * providers once, in that order. It then passes their values with the stored module to the static
 * helper, which returns the module's result after a null check. The factory keeps no instance
 * between calls, so each get() yields whatever the module builds, which in ChatModule is a new
 * MessageListToolbarPresenterImpl.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarPresenter;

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
public final class ChatModule_ProvideMessagesPresenterFactory implements Factory<MessageListToolbarPresenter> {
  private final ChatModule module;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  // Source of the FirebaseStorageInteractor, the second argument to the module method.
  private final Provider<FirebaseStorageInteractor> firebaseStorageInteractorProvider;

  private final Provider<MeetingInteractor> meetingInteractorProvider;

  public ChatModule_ProvideMessagesPresenterFactory(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<FirebaseStorageInteractor> firebaseStorageInteractorProvider,
      Provider<MeetingInteractor> meetingInteractorProvider) {
    this.module = module;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.firebaseStorageInteractorProvider = firebaseStorageInteractorProvider;
    this.meetingInteractorProvider = meetingInteractorProvider;
  }

  @Override
  public MessageListToolbarPresenter get() {
    // If any provider throws, the later providers are not asked and the module is not called.
    return provideMessagesPresenter(module, firestoreInteractorProvider.get(), firebaseStorageInteractorProvider.get(), meetingInteractorProvider.get());
  }

  public static ChatModule_ProvideMessagesPresenterFactory create(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<FirebaseStorageInteractor> firebaseStorageInteractorProvider,
      Provider<MeetingInteractor> meetingInteractorProvider) {
    return new ChatModule_ProvideMessagesPresenterFactory(module, firestoreInteractorProvider, firebaseStorageInteractorProvider, meetingInteractorProvider);
  }

  public static MessageListToolbarPresenter provideMessagesPresenter(ChatModule instance,
      FirestoreInteractor firestoreInteractor,
      FirebaseStorageInteractor firebaseStorageInteractor,
      MeetingInteractor meetingInteractor) {
    // checkNotNull throws a NullPointerException with this message on a null result; otherwise the
    // value is returned unchanged.
    return Preconditions.checkNotNull(instance.provideMessagesPresenter(firestoreInteractor, firebaseStorageInteractor, meetingInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
