/*
 * Produces a RequestMeetingPresenter for the container. get() takes a FirestoreInteractor and a
 * MeetingInteractor from the stored providers, in that order, and passes them with the stored
 * ChatModule to the static helper. The helper calls provideRequestMeetingPresenter and throws if
 * the result is null. Nothing is cached, so each call builds through the module again.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingPresenter;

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
public final class ChatModule_ProvideRequestMeetingPresenterFactory implements Factory<RequestMeetingPresenter> {
  private final ChatModule module;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  private final Provider<MeetingInteractor> meetingInteractorProvider;

  public ChatModule_ProvideRequestMeetingPresenterFactory(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<MeetingInteractor> meetingInteractorProvider) {
    this.module = module;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.meetingInteractorProvider = meetingInteractorProvider;
  }

  @Override
  public RequestMeetingPresenter get() {
    return provideRequestMeetingPresenter(module, firestoreInteractorProvider.get(), meetingInteractorProvider.get());
  }

  // Equivalent to the public constructor; the arguments are stored as given.
  public static ChatModule_ProvideRequestMeetingPresenterFactory create(ChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<MeetingInteractor> meetingInteractorProvider) {
    return new ChatModule_ProvideRequestMeetingPresenterFactory(module, firestoreInteractorProvider, meetingInteractorProvider);
  }

  public static RequestMeetingPresenter provideRequestMeetingPresenter(ChatModule instance,
      FirestoreInteractor firestoreInteractor, MeetingInteractor meetingInteractor) {
    // A null from the module surfaces here as a NullPointerException with this message instead of
    // being returned to the caller.
    return Preconditions.checkNotNull(instance.provideRequestMeetingPresenter(firestoreInteractor, meetingInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
