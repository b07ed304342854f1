/*
 * Produces a MemberListPresenter for the container from the stored ChatModule and three providers.
 * Each get() asks the event, attendee and connection providers once each, in that order. It hands
 * the results to the static helper, which calls provideMemberListPresenter and throws if that
 * returns null. The factory caches nothing, so each get() calls the module anew and receives a
 * fresh presenter from it.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListPresenter;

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
public final class ChatModule_ProvideMemberListPresenterFactory implements Factory<MemberListPresenter> {
  private final ChatModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<AttendeeInteractor> attendeeInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  // Stores the module and providers unchanged; no provider is asked for a value until get() runs.
  public ChatModule_ProvideMemberListPresenterFactory(ChatModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<AttendeeInteractor> attendeeInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.attendeeInteractorProvider = attendeeInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
  }

  @Override
  public MemberListPresenter get() {
    // Provider results are passed by position to the event, attendee and connection parameters;
    // each Provider is typed, so swapping two of them would not compile.
    return provideMemberListPresenter(module, eventInteractorProvider.get(), attendeeInteractorProvider.get(), connectionInteractorProvider.get());
  }

  public static ChatModule_ProvideMemberListPresenterFactory create(ChatModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<AttendeeInteractor> attendeeInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider) {
    return new ChatModule_ProvideMemberListPresenterFactory(module, eventInteractorProvider, attendeeInteractorProvider, connectionInteractorProvider);
  }

  public static MemberListPresenter provideMemberListPresenter(ChatModule instance,
      EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor,
      ConnectionInteractor connectionInteractor) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMemberListPresenter(eventInteractor, attendeeInteractor, connectionInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
