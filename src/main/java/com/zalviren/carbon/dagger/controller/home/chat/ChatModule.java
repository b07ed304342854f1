/*
 * Declares how six chat-screen presenters are built for dependency injection. Each @Provides
 * method takes the interactors and the telemetry listener it needs as parameters and returns a new
 * Impl object behind the presenter interface. The container resolves those parameters from other
 * bindings and calls these methods through the generated factories in this package, which also
 * reject a null return. No method carries a scope annotation and each one uses new, so every
 * request gets a fresh presenter. The injected interactors are whatever their own bindings supply.
 */
package com.zalviren.carbon.dagger.controller.home.chat;

import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListPresenterImpl;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ChatModule {
  /**
   * Called by name, with this parameter order, from
   * ChatModule_ProvideConversationsToolbarPresenterFactory, so renaming the method or reordering
   * its parameters means that factory must change too.
   */
  @Provides
  ConversationListToolbarPresenter provideConversationsToolbarPresenter(FirestoreInteractor firestoreInteractor,
                                                                        CarbonTelemetryListener telemetricsService) {
    return new ConversationListToolbarPresenterImpl(firestoreInteractor,telemetricsService);
  }

  /**
   * Reached through ChatModule_ProvideMessagesDetailPresenterFactory, which passes the four
   * dependencies in this order.
   */
  @Provides
  ConversationDetailPresenter provideMessagesDetailPresenter(FirestoreInteractor firestoreInteractor,
                                                             ConnectionInteractor connectionInteractor,
                                                             UserInteractor userInteractor,
                                                             CarbonTelemetryListener telemetricsService) {
    return new ConversationDetailPresenterImpl(firestoreInteractor, connectionInteractor,userInteractor,telemetricsService);
  }

  /**
   * Bound to MessageListToolbarPresenter and reached through
   * ChatModule_ProvideMessagesPresenterFactory; the Impl receives the Firestore, storage and
   * meeting interactors in that order.
   */
  @Provides
  MessageListToolbarPresenter provideMessagesPresenter(FirestoreInteractor firestoreInteractor,
                                                       FirebaseStorageInteractor firebaseStorageInteractor,
                                                       MeetingInteractor meetingInteractor) {
    return new MessageListToolbarPresenterImpl(firestoreInteractor, firebaseStorageInteractor,meetingInteractor);
  }

  /**
   * Needs only the connection interactor, the only single-dependency binding in this module.
   */
  @Provides
  AddMemberListPresenter provideAddMemberListPresenter(ConnectionInteractor connectionInteractor) {
    return new AddMemberListPresenterImpl(connectionInteractor);
  }

  /**
   * Takes no FirestoreInteractor; its inputs are the event, attendee and connection interactors,
   * passed in that order.
   */
  @Provides
  MemberListPresenter provideMemberListPresenter(EventInteractor eventInteractor,
                                                 AttendeeInteractor attendeeInteractor,
                                                 ConnectionInteractor connectionInteractor) {
    return new MemberListPresenterImpl(eventInteractor, attendeeInteractor,connectionInteractor);
  }

  /**
   * Shares the FirestoreInteractor and MeetingInteractor dependency types with
   * provideMessagesPresenter; whether both receive the same instances depends on how those types
   * are bound.
   */
  @Provides
  RequestMeetingPresenter provideRequestMeetingPresenter(FirestoreInteractor firestoreInteractor, MeetingInteractor meetingInteractor) {
    return new RequestMeetingPresenterImpl(firestoreInteractor,meetingInteractor);
  }
}
