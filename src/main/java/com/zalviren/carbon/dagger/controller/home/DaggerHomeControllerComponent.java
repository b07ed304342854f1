/*
 * Builds and hands out the object graph for the home screens. The Builder takes a required
 * AppComponent and an optional HomeControllerModule. The constructor stores both, and initialize()
 * wires a chain of Provider objects from which the exposed getters and inject(HomeActivity) read.
 * The RealTimeManager and nine interactors are wrapped in DoubleCheck, so each is built at most
 * once per component and shared by every nested subcomponent; those subcomponents are inner
 * classes that read the parent's provider fields directly. Screens get a subcomponent by passing a
 * non-null module to a create method, and its inject methods build a fresh presenter on every call
 * and push it into the fragment or activity.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule_ProvideAmazonPlayerInteractorFactory;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerSubComponent;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule_ProvideAddMemberListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule_ProvideConversationsToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule_ProvideMemberListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule_ProvideMessagesDetailPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule_ProvideMessagesPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule_ProvideRequestMeetingPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule_ProvideConnectionAccountListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule_ProvideConnectionDetailPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule_ProvideMeetingDetailPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule_ProvideMeetingListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule_ProvideTogetherEventListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule_ProvideConnectionsPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule_ProvideRequestListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule_ProvideAgendaListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule_ProvideAgendaToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule_ProvideMyAgendaListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule_ProvideAgendaDetailToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule_ProvideAttendeeListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule_ProvideItemListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule_ProvideLocationListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule_ProvidePropertyListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule_ProvideSessionDetailPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule_ProvideAnnouncementListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule_ProvideAttendeeListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule_ProvideCustomDetailPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule_ProvideItemListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule_ProvideLocationListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule_ProvidePropertyListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule_ProvideSessionListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule_ProvideCustomComponentListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule_ProvideFollowUsListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule_ProvideGlobalSearchToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule_ProvideGroupChatToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule_ProvideBannerPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule_ProvideComponentsPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule_ProvideEventHomePresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule_ProvideLiveStreamDetailToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule_ProvideWhatsUpPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule_ProvideMapToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule_ProvideEventOverviewPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule_ProvidePollingToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvideCommunityListFragmentPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvideEventsHomeToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvideEventsToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvideFeaturedListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvideMyEventListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvidePastEventListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule_ProvideUpcomingEventListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule;
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule_ProvideQAListFragmentPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule_ProvideAccessCodeDialogPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule_ProvidePastSearchResultListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule_ProvideSearchPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule_ProvideUpcomingSearchResultListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeModule_ProvideMeToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule_ProvideAccountAddPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule_ProvideAccountListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule_ProvideAccountUpdatePresenterFactory;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsModule;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsModule_ProvideSettingsPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsSubComponent;
import com.zalviren.carbon.dagger.controller.home.rating.RatingDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.rating.RatingModule;
import com.zalviren.carbon.dagger.controller.home.rating.RatingModule_ProvideRatingDetailFragmentPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule_ProvideLocationPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule_ProvideShakePresenterFactory;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule_ProvideShakerResultPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule_ProvideWallListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateModule;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateModule_ProvidePostCreateToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule_ProvideCommentListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule_ProvideLikerListPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule_ProvideWallPostDetailPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenter;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity_MembersInjector;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenter;
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment;
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.event.learnmore.LearnMoreToolbarFragment;
import com.zalviren.carbon.view.event.learnmore.LearnMoreToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.event.polling.PollingListFragment;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenter;
import com.zalviren.carbon.view.event.polling.PollingListFragment_MembersInjector;
import com.zalviren.carbon.view.event.qanda.QAListFragment;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenter;
import com.zalviren.carbon.view.event.qanda.QAListFragment_MembersInjector;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.HomeActivityPresenter;
import com.zalviren.carbon.view.home.HomeActivity_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenter;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListFragment;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.PeopleFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.PeopleFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListPresenter;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenter;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListFragment;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListPresenter;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingPresenter;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListFragment;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.MapListToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewPresenter;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.session.SessionListPresenter;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.WallToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenter;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpPresenter;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.home.pages.me.MeFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.MeToolbarPresenter;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddPresenter;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenter;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenter;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenter;
import com.zalviren.carbon.view.rating.RatingDetailFragment;
import com.zalviren.carbon.view.rating.RatingDetailFragmentPresenter;
import com.zalviren.carbon.view.rating.RatingDetailFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Implements HomeControllerComponent with one Provider field per binding it needs. The fields are
 * non-final because initialize() assigns them after the constructor has stored the module and
 * AppComponent. Every nested subcomponent class reads these same fields as its parent graph.
 * Instances can only be made through builder(), because the constructor is private.
 */
@SuppressWarnings("unchecked")
public final class DaggerHomeControllerComponent implements HomeControllerComponent {
  /**
   * Wraps AppComponent.sessionManager() with no caching, so each get() asks the AppComponent again
   * and uses whatever instance it returns at that moment.
   */
  private Provider<SessionManager> sessionManagerProvider;

  /**
   * Delegates to AppComponent.realmInteractor() on every get(); it is handed to the event, user
   * and account interactor factories below.
   */
  private Provider<RealmInteractor> realmInteractorProvider;

  /**
   * Yields the Single that the AppComponent exposes for the network manager, not a ready manager
   * instance. Every interactor factory in initialize() receives this provider, so all of them are
   * built against the same reactive source.
   */
  private Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  /**
   * Memoized by DoubleCheck: the first get() calls the module's RealTimeManager factory, and every
   * later get(), from this component or any nested subcomponent, returns that same object. Five
   * interactor factories and shakeInteractor() receive it.
   */
  private Provider<RealTimeManager> provideRealTimeManagerProvider;

  /**
   * Plain delegate to AppComponent.carbonReviewManager(); only the event interactor factory takes
   * it as a Provider, while other code here calls the AppComponent getter directly.
   */
  private Provider<CarbonReviewManager> carbonReviewManagerProvider;

  /**
   * Plain delegate to AppComponent.carbonTelemetryListener(); used as a Provider by the event and
   * user interactor factories only.
   */
  private Provider<CarbonTelemetryListener> carbonTelemetryListenerProvider;

  /**
   * Memoized EventInteractor shared across the whole tree. It reaches the home activity presenter,
   * the shake interactor and a large share of the list, toolbar and detail presenters in the
   * nested subcomponents.
   */
  private Provider<EventInteractor> provideEventInteractorProvider;

  /**
   * Memoized ConnectionInteractor. It is also passed as a Provider into the meeting interactor
   * factory, so it has to be assigned before provideMeetingInteractorProvider in initialize().
   */
  private Provider<ConnectionInteractor> provideConnectionInteractorProvider;

  /**
   * Memoized UserInteractor. Consumers here are the home activity presenter, the Me toolbar
   * presenter, the settings presenter and the conversation detail presenter.
   */
  private Provider<UserInteractor> provideUserInteractorProvider;

  /**
   * Memoized MeetingInteractor. Its first get() also pulls the ConnectionInteractor through the
   * provider it was built with, so it can trigger that interactor's creation.
   */
  private Provider<MeetingInteractor> provideMeetingInteractorProvider;

  /**
   * Memoized AccountInteractor. It is shared by the Me toolbar, the three account presenters and
   * the connection detail account list.
   */
  private Provider<AccountInteractor> provideAccountInteractorProvider;

  /**
   * Memoized WallInteractor, built only from the module and the network Single. The wall list,
   * wall post detail, comment, liker and post-create presenters use it.
   */
  private Provider<WallInteractor> provideWallInteractorProvider;

  /**
   * Memoized ItemInteractor. It is used by the rating presenter, the custom detail presenter and
   * both item list presenters.
   */
  private Provider<ItemInteractor> provideItemInteractorProvider;

  /**
   * Memoized SessionInteractor. It is exposed by sessionInteractor() and fed to the agenda,
   * rating, global search and session presenters.
   */
  private Provider<SessionInteractor> provideSessionInteractorProvider;

  /**
   * Memoized AttendeeInteractor. It is used by attendee-style list presenters, the member list,
   * WhatsUp and global search.
   */
  private Provider<AttendeeInteractor> provideAttendeeInteractorProvider;

  /**
   * Kept after construction because homeActivityPresenter() and shakeInteractor() call module
   * methods with it directly, outside the provider chain.
   */
  private final HomeControllerModule homeControllerModule;

  /**
   * Stored for use after initialization. The injectors and presenter builders query it directly
   * for services that have no Provider field here, such as the in-app browser provider, firestore
   * interactor, storage interactor and frame activity manager.
   */
  private final AppComponent appComponent;

  /**
   * Both fields are set before initialize() runs. That way homeActivityPresenter() and the
   * subcomponents, which read the fields rather than the parameters, always see them populated.
   */
  private DaggerHomeControllerComponent(
      HomeControllerModule homeControllerModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.homeControllerModule = homeControllerModuleParam;
    initialize(homeControllerModuleParam, appComponentParam);
  }

  /**
   * Sole public way to get an instance. Callers must set appComponent before build();
   * homeControllerModule may be left unset and then gets a default.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new HomeActivityPresenter on each call. The three interactors come from the memoized
   * providers and are shared. The four AppComponent services are fetched on this call, and
   * checkNotNullFromComponent throws a NullPointerException if any getter returns null.
   */
  private HomeActivityPresenter homeActivityPresenter() {
    return HomeControllerModule_ProvideHomeActivityPresenterFactory.provideHomeActivityPresenter(
        homeControllerModule,
        provideEventInteractorProvider.get(),
        provideConnectionInteractorProvider.get(),
        provideUserInteractorProvider.get(),
        Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
        Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()),
        Preconditions.checkNotNullFromComponent(appComponent.sessionManager()),
        Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
  }

  /**
   * The order of steps matters. Each factory's create() keeps the Provider objects passed to it,
   * so every provider a factory takes must already be assigned above it, or the factory would hold
   * null. Nothing is built here: each interactor is created lazily on its first get().
   */
  private void initialize(
      final HomeControllerModule homeControllerModuleParam, final AppComponent appComponentParam) {
    // Thin adapters that turn AppComponent getters into Providers so they can be handed to the
    // factories below.
    this.sessionManagerProvider = new SessionManagerProvider(appComponentParam);
    this.realmInteractorProvider = new RealmInteractorProvider(appComponentParam);
    this.carbonNetworkManagerSingleProvider =
        new CarbonNetworkManagerSingleProvider(appComponentParam);
    // Assigned before any interactor because the event, connection, user, meeting and account
    // factories all take it.
    this.provideRealTimeManagerProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideRealTimeManagerFactory.create(homeControllerModuleParam));
    this.carbonReviewManagerProvider = new CarbonReviewManagerProvider(appComponentParam);
    this.carbonTelemetryListenerProvider = new CarbonTelemetryListenerProvider(appComponentParam);
    // Takes six providers rather than instances. Building the RealTimeManager and fetching the
    // AppComponent services is deferred until the event interactor's first get(), and DoubleCheck
    // makes that happen once.
    this.provideEventInteractorProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideEventInteractorFactory.create(
          homeControllerModuleParam,
            sessionManagerProvider,
            realmInteractorProvider,
            carbonNetworkManagerSingleProvider,
            provideRealTimeManagerProvider,
            carbonReviewManagerProvider,
            carbonTelemetryListenerProvider));
    // Needs only the network Single and the RealTimeManager. It must stay above the meeting
    // interactor, which captures this field.
    this.provideConnectionInteractorProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideConnectionInteractorFactory.create(
          homeControllerModuleParam,
            carbonNetworkManagerSingleProvider, provideRealTimeManagerProvider));
    // Uses five of the providers set up above, but not the review manager, unlike the event
    // interactor.
    this.provideUserInteractorProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideUserInteractorFactory.create(
          homeControllerModuleParam,
            sessionManagerProvider,
            realmInteractorProvider,
            carbonNetworkManagerSingleProvider,
            provideRealTimeManagerProvider, carbonTelemetryListenerProvider));
      // Moving this block above the connection interactor's assignment would hand the factory a
      // null provider. Because of DoubleCheck, the ConnectionInteractor it receives is the same
      // one returned by connectionInteractor().
      this.provideMeetingInteractorProvider = DoubleCheck.provider(HomeControllerModule_ProvideMeetingInteractorFactory.create(
              homeControllerModuleParam, carbonNetworkManagerSingleProvider,
              provideConnectionInteractorProvider, provideRealTimeManagerProvider));
      // Same inputs as the user interactor minus the telemetry listener.
      this.provideAccountInteractorProvider = DoubleCheck.provider(HomeControllerModule_ProvideAccountInteractorFactory.create
              (homeControllerModuleParam, sessionManagerProvider,
                      realmInteractorProvider, carbonNetworkManagerSingleProvider, provideRealTimeManagerProvider));
      // Depends only on the network Single, so its position among the later assignments is free.
      this.provideWallInteractorProvider = DoubleCheck.provider(HomeControllerModule_ProvideWallInteractorFactory.create
              (homeControllerModuleParam, carbonNetworkManagerSingleProvider));
    // Like the wall interactor, the item, session and attendee interactors take only the network
    // Single. Their order relative to each other and to the wall block does not matter.
    this.provideItemInteractorProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideItemInteractorFactory.create(
          homeControllerModuleParam,
            carbonNetworkManagerSingleProvider));
    // Session interactor, same pattern as the item interactor above.
    this.provideSessionInteractorProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideSessionInteractorFactory.create(
          homeControllerModuleParam,
            carbonNetworkManagerSingleProvider));
    // Attendee interactor, same pattern; it is the last field initialize() assigns.
    this.provideAttendeeInteractorProvider =
        DoubleCheck.provider(HomeControllerModule_ProvideAttendeeInteractorFactory.create(
          homeControllerModuleParam,
            carbonNetworkManagerSingleProvider));
  }

  /**
   * Delegates to injectHomeActivity and drops its return value; the activity is filled in place.
   */
  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  /**
   * The getters from here on return the memoized instances, so repeated calls give back the object
   * created on the first call.
   */
  @Override
  public SessionInteractor sessionInteractor() {
    return provideSessionInteractorProvider.get();
  }

  @Override
  public AttendeeInteractor attendeeInteractor() {
    // The first call builds the attendee interactor if no presenter has requested it yet.
    return provideAttendeeInteractorProvider.get();
  }

  @Override
  public RealTimeManager realtimeManager() {
    // Returns the same RealTimeManager that the interactor factories and shakeInteractor()
    // receive.
    return provideRealTimeManagerProvider.get();
  }

  @Override
  public EventInteractor eventInteractor() {
    // Triggers the event interactor's one-time build if needed, which in turn pulls the
    // RealTimeManager and several AppComponent services.
    return provideEventInteractorProvider.get();
  }

  @Override
  public ConnectionInteractor connectionInteractor() {
    return provideConnectionInteractorProvider.get();
  }

  @Override
  public MeetingInteractor meetingInteractor() {
    // On a first call this also builds the ConnectionInteractor if nothing has yet, because the
    // meeting factory pulls it through its provider.
    return provideMeetingInteractorProvider.get();
  }

  @Override
  public AccountInteractor accountInteractor() {
    return provideAccountInteractorProvider.get();
  }

  @Override
  public ItemInteractor itemInteractor() {
    // Shared with the rating and custom detail presenters built further down.
    return provideItemInteractorProvider.get();
  }

  @Override
  public UserInteractor userInteractor() {
    return provideUserInteractorProvider.get();
  }

  @Override
  public WallInteractor wallInteractor() {
    // Shared with every wall-related presenter in the nested subcomponents.
    return provideWallInteractorProvider.get();
  }

  /**
   * Unlike the other getters this one is not memoized: the module method runs on every call, with
   * no DoubleCheck around it. It always receives the shared EventInteractor and RealTimeManager.
   * ShakeSubComponentImpl.locationPresenter() goes through this method.
   */
  @Override
  public ShakeInteractor shakeInteractor() {
    return HomeControllerModule_ProvideShakeInteractorFactory.provideShakeInteractor(homeControllerModule,
        this.provideEventInteractorProvider.get(), this.provideRealTimeManagerProvider.get());
  }

  /**
   * All subcomponent factories follow one pattern. They reject a null module with a
   * NullPointerException, then return a new inner-class instance bound to this component. Each
   * call therefore yields a separate subcomponent whose presenters are its own but whose
   * interactors are the parent's.
   */
  @Override
  public AmazonPlayerSubComponent createAmazonPlayerSubComponent(AmazonPlayerModule module) {
    Preconditions.checkNotNull(module);
    return new AmazonPlayerSubComponentImpl(module);
  }

  @Override
  public ShakeSubComponent createShakeSubComponent(ShakeModule module) {
    // Creates the shake subcomponent; its location presenter asks the parent for a fresh
    // ShakeInteractor each time.
    Preconditions.checkNotNull(module);
    return new ShakeSubComponentImpl(module);
  }

  @Override
  public MeSubComponent createMeSubComponent(MeModule module) {
    // The Me subcomponent is itself a parent, creating the account and settings subcomponents.
    Preconditions.checkNotNull(module);
    return new MeSubComponentImpl(module);
  }

  @Override
  public RatingDetailSubComponent createRatingDetailSubComponent(RatingModule module) {
    // Rating subcomponent; it injects only RatingDetailFragment.
    Preconditions.checkNotNull(module);
    return new RatingDetailSubComponentImpl(module);
  }

  @Override
  public ConnectionsSubComponent createConnectionsSubComponent(ConnectionsModule module) {
    // The connections subcomponent nests ConnectionDetailSubComponentImpl.
    Preconditions.checkNotNull(module);
    return new ConnectionsSubComponentImpl(module);
  }

  @Override
  public ChatSubComponent createChatSubComponent(ChatModule module) {
    // Chat subcomponent covering the conversation, message, member and meeting-request fragments.
    Preconditions.checkNotNull(module);
    return new ChatSubComponentImpl(module);
  }

  @Override
  public EventsSubComponent createEventsSubComponent(EventsModule module) {
    // The events subcomponent nests the EventOverview and Search subcomponents.
    Preconditions.checkNotNull(module);
    return new EventsSubComponentImpl(module);
  }

  @Override
  public EventLandingSubComponent createEventLandingSubComponent(EventLandingModule module) {
    // The event landing subcomponent is the largest parent, holding agenda, attendee,
    // announcement, follow-us, QA, polling, wall, group chat, map, overview, global search and
    // custom list subcomponents.
    Preconditions.checkNotNull(module);
    return new EventLandingSubComponentImpl(module);
  }

  /**
   * Fills the activity's four members in the order shown. The presenter is new on each call, while
   * the browser provider, review manager and telemetry listener come straight from the
   * AppComponent, each null-checked. The review manager and telemetry listener are requested again
   * here, separately from the presenter's copies, so activity and presenter share them only if the
   * AppComponent returns the same instance each time.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectPresenter(instance, homeActivityPresenter());
    HomeActivity_MembersInjector.injectOpenUriProvider(instance,
        Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
    HomeActivity_MembersInjector.injectReviewManager(instance,
        Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()));
    HomeActivity_MembersInjector.injectTelemetry(instance,
        Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
    return instance;
  }

  /**
   * Turns an AppComponent getter into a Provider without caching. Each get() asks the AppComponent
   * again, and checkNotNullFromComponent throws a NullPointerException if it answers null.
   */
  private static class SessionManagerProvider implements Provider<SessionManager> {
    private final AppComponent appComponent;

    SessionManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionManager get() {
      // Null here fails fast at the point of use rather than when the component is built.
      return Preconditions.checkNotNullFromComponent(appComponent.sessionManager());
    }
  }

  /**
   * Same uncached adapter pattern, for the Realm interactor.
   */
  private static class RealmInteractorProvider implements Provider<RealmInteractor> {
    private final AppComponent appComponent;

    RealmInteractorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RealmInteractor get() {
      return Preconditions.checkNotNullFromComponent(appComponent.realmInteractor());
    }
  }

  /**
   * Typed on Single, so consumers receive the reactive wrapper the AppComponent exposes, not the
   * network manager itself.
   */
  private static class CarbonNetworkManagerSingleProvider
      implements Provider<Single<CarbonNetworkManager>> {
    private final AppComponent appComponent;

    CarbonNetworkManagerSingleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Single<CarbonNetworkManager> get() {
      return Preconditions.checkNotNullFromComponent(appComponent.carbonNetworkManagerSingle());
    }
  }

  /**
   * Uncached adapter for the review manager; only the event interactor factory uses it.
   */
  private static class CarbonReviewManagerProvider implements Provider<CarbonReviewManager> {
    private final AppComponent appComponent;

    CarbonReviewManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarbonReviewManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager());
    }
  }

  /**
   * Uncached adapter for the telemetry listener, used by the event and user interactor factories.
   */
  private static class CarbonTelemetryListenerProvider
      implements Provider<CarbonTelemetryListener> {
    private final AppComponent appComponent;

    CarbonTelemetryListenerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarbonTelemetryListener get() {
      return Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener());
    }
  }

  /**
   * Collects the two component inputs. Neither setter accepts null, and if a setter is called
   * twice the last value wins.
   */
  public static final class Builder {
    private HomeControllerModule homeControllerModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Example: builder().appComponent(app).build() fills in a default HomeControllerModule and
     * succeeds, while builder().build() throws IllegalStateException from checkBuilderRequirement
     * because no AppComponent was set.
     */
    public HomeControllerComponent build() {
      if (homeControllerModule == null) {
        homeControllerModule = new HomeControllerModule();
      }
      // Runs after the module default, so a missing AppComponent is the only way build() fails.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerHomeControllerComponent(homeControllerModule, appComponent);
    }

    public Builder homeControllerModule(HomeControllerModule module) {
      // Null is rejected here with a NullPointerException, so a null module can never reach
      // build(); only an unset one gets the default.
      homeControllerModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent component) {
      // A null component fails immediately here rather than later in build().
      appComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * A non-static inner class, so it reads the parent's providers and appComponent. Its own state
   * is only the module passed to createAmazonPlayerSubComponent.
   */
  private final class AmazonPlayerSubComponentImpl implements AmazonPlayerSubComponent {
    private final AmazonPlayerModule amazonPlayerModule;

    private AmazonPlayerSubComponentImpl(AmazonPlayerModule module) {
      this.amazonPlayerModule = module;
    }

    /**
     * Builds a new presenter per call from the firestore interactor, fetched and null-checked on
     * this call, and the shared EventInteractor.
     */
    private AmazonPlayerActivityPresenter amazonPlayerActivityPresenter() {
      return AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory.provideAmazonPlayerActivityPresenter(amazonPlayerModule,
              Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
              provideEventInteractorProvider.get());
    }

    /**
     * Injects two members: a fresh presenter, then an interactor produced by the module alone,
     * with no parent dependency.
     */
    private AmazonPlayerActivity injectAmazonPlayerActivity(AmazonPlayerActivity instance) {
      AmazonPlayerActivity_MembersInjector.injectPresenterAmazonPlayer(instance,
              amazonPlayerActivityPresenter());
      AmazonPlayerActivity_MembersInjector.injectAmazonPlayerInteractor(instance,
              AmazonPlayerModule_ProvideAmazonPlayerInteractorFactory.provideAmazonPlayerInteractor(amazonPlayerModule));
      return instance;
    }

    @Override
    public void inject(AmazonPlayerActivity amazonPlayerActivity) {
      injectAmazonPlayerActivity(amazonPlayerActivity);
    }
  }

  /**
   * Shake subcomponent serving three fragments; each inject call builds new presenters from
   * shakeModule.
   */
  private final class ShakeSubComponentImpl implements ShakeSubComponent {
    private final ShakeModule shakeModule;

    private ShakeSubComponentImpl(ShakeModule module) {
      this.shakeModule = module;
    }

    /**
     * Calls the parent's shakeInteractor(), so every LocationFragment injection gets a
     * ShakeInteractor from a new module call.
     */
    private LocationPresenter locationPresenter() {
      return ShakeModule_ProvideLocationPresenterFactory.provideLocationPresenter(shakeModule,
          shakeInteractor());
    }

    /**
     * Unlike the location presenter, this one uses the memoized ConnectionInteractor rather than
     * the shake interactor.
     */
    private ShakerResultPresenter shakerResultPresenter() {
      return ShakeModule_ProvideShakerResultPresenterFactory.provideShakerResultPresenter(
          shakeModule, provideConnectionInteractorProvider.get());
    }

    private LocationFragment injectLocationFragment(LocationFragment instance) {
      LocationFragment_MembersInjector.injectPresenter(instance, locationPresenter());
      return instance;
    }

    /**
     * The shake presenter comes from the module with no interactor; the frame activity manager is
     * an AppComponent service checked for null here.
     */
    private ShakeFragment injectShakeFragment(ShakeFragment instance) {
      ShakeFragment_MembersInjector.injectPresenter(instance,
          ShakeModule_ProvideShakePresenterFactory.provideShakePresenter(shakeModule));
      ShakeFragment_MembersInjector.injectFrameActivityManager(instance,
          Preconditions.checkNotNullFromComponent(appComponent.frameActivityManager()));
      return instance;
    }

    /**
     * Sets a new result presenter, then the in-app browser provider from the AppComponent.
     */
    private ShakerResultFragment injectShakerResultFragment(ShakerResultFragment instance) {
      ShakerResultFragment_MembersInjector.injectPresenter(instance, shakerResultPresenter());
      ShakerResultFragment_MembersInjector.injectOpenUriProvider(instance,
          Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      return instance;
    }

    @Override
    public void inject(ShakeFragment fragment) {
      injectShakeFragment(fragment);
    }

    @Override
    public void inject(LocationFragment fragment) {
      injectLocationFragment(fragment);
    }

    @Override
    public void inject(ShakerResultFragment fragment) {
      injectShakerResultFragment(fragment);
    }
  }

  /**
   * Me subcomponent; it injects MeFragment and creates the account and settings subcomponents,
   * which as inner classes can read both meModule and the root providers.
   */
  private final class MeSubComponentImpl implements MeSubComponent {
    private final MeModule meModule;

    private MeSubComponentImpl(MeModule module) {
      this.meModule = module;
    }

    /**
     * Combines the shared user and account interactors; a new presenter results on every call.
     */
    private MeToolbarPresenter meToolbarPresenter() {
      return MeModule_ProvideMeToolbarPresenterFactory.provideMeToolbarPresenter(meModule,
          provideUserInteractorProvider.get(), provideAccountInteractorProvider.get());
    }

    private MeFragment injectMeFragment(MeFragment instance) {
      MeFragment_MembersInjector.injectPresenter(instance, meToolbarPresenter());
      return instance;
    }

    @Override
    public void inject(MeFragment fragment) {
      injectMeFragment(fragment);
    }

    @Override
    public AccountSubComponent createAccountSubComponent(AccountModule module) {
      Preconditions.checkNotNull(module);
      return new AccountSubComponentImpl(module);
    }

    @Override
    public SettingsSubComponent createSettingsSubComponent(SettingsModule module) {
      Preconditions.checkNotNull(module);
      return new SettingsSubComponentImpl(module);
    }

    /**
     * Account subcomponent. Each of its three presenters wraps the same shared AccountInteractor
     * but is a distinct object per call.
     */
    private final class AccountSubComponentImpl implements AccountSubComponent {
      private final AccountModule accountModule;

      private AccountSubComponentImpl(AccountModule module) {
        this.accountModule = module;
      }

      /**
       * Called both by injectAccountListFragment and by injectAccountUpdateFragment, so each of
       * those fragments gets its own list presenter.
       */
      private AccountListPresenter accountListPresenter() {
        return AccountModule_ProvideAccountListPresenterFactory.provideAccountListPresenter(
            accountModule, provideAccountInteractorProvider.get());
      }

      private AccountUpdatePresenter accountUpdatePresenter() {
        return AccountModule_ProvideAccountUpdatePresenterFactory.provideAccountUpdatePresenter(
            accountModule, provideAccountInteractorProvider.get());
      }

      private AccountAddPresenter accountAddPresenter() {
        return AccountModule_ProvideAccountAddPresenterFactory.provideAccountAddPresenter(
            accountModule, provideAccountInteractorProvider.get());
      }

      /**
       * AccountAddFragment receives only the add presenter.
       */
      private AccountAddFragment injectAccountAddFragment(AccountAddFragment instance) {
        AccountAddFragment_MembersInjector.injectPresenter(instance, accountAddPresenter());
        return instance;
      }

      /**
       * AccountUpdateFragment is assignable to AccountListFragment, so it goes through both
       * injectors: the base list presenter first, then its own update presenter. The two
       * presenters are separate objects over the one shared AccountInteractor.
       */
      private AccountUpdateFragment injectAccountUpdateFragment(AccountUpdateFragment instance) {
        AccountListFragment_MembersInjector.injectPresenter(instance, accountListPresenter());
        AccountUpdateFragment_MembersInjector.injectPresenter(instance, accountUpdatePresenter());
        return instance;
      }

      /**
       * Plain list fragments get only the list presenter.
       */
      private AccountListFragment injectAccountListFragment(AccountListFragment instance) {
        AccountListFragment_MembersInjector.injectPresenter(instance, accountListPresenter());
        return instance;
      }

      @Override
      public void inject(AccountListFragment accountListFragment) {
        injectAccountListFragment(accountListFragment);
      }

      @Override
      public void inject(AccountUpdateFragment fragment) {
        injectAccountUpdateFragment(fragment);
      }

      @Override
      public void inject(AccountAddFragment fragment) {
        injectAccountAddFragment(fragment);
      }

      /**
       * The body is empty, so passing an EditAccountsFragment here sets nothing on it.
       */
      @Override
      public void inject(EditAccountsFragment editAccountsFragment) {
      }
    }

    /**
     * Settings subcomponent; it has a single fragment and its presenter draws on both the root
     * interactors and several AppComponent services.
     */
    private final class SettingsSubComponentImpl implements SettingsSubComponent {
      private final SettingsModule settingsModule;

      private SettingsSubComponentImpl(SettingsModule module) {
        this.settingsModule = module;
      }

      /**
       * Takes the module plus six inputs. The user and event interactors are shared, while the
       * session manager, linkedInAuthInteractor(), review manager and telemetry listener are
       * fetched from the AppComponent on this call, each throwing a NullPointerException if null.
       */
      private SettingsPresenter settingsPresenter() {
        return SettingsModule_ProvideSettingsPresenterFactory.provideSettingsPresenter(
            settingsModule,
            Preconditions.checkNotNullFromComponent(appComponent.sessionManager()),
            provideUserInteractorProvider.get(),
            Preconditions.checkNotNullFromComponent(appComponent.linkedInAuthInteractor()),
            provideEventInteractorProvider.get(),
            Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()),
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      }

      /**
       * Injects four members. The review manager and telemetry listener are requested from the
       * AppComponent again, separately from the presenter's copies built in the same call.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectOpenUriProvider(instance,
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        SettingsFragment_MembersInjector.injectPresenter(instance, settingsPresenter());
        SettingsFragment_MembersInjector.injectReviewManager(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()));
        SettingsFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }
    }

  }

  /**
   * Events subcomponent covering the events home, the event list tabs and the learn-more toolbar;
   * it also creates the overview and search subcomponents.
   */
  private final class EventsSubComponentImpl implements EventsSubComponent {
    private final EventsModule eventsModule;

    private EventsSubComponentImpl(EventsModule module) {
      this.eventsModule = module;
    }

    /**
     * The only presenter in this subcomponent that also takes the telemetry listener, fetched from
     * the AppComponent on each call.
     */
    private EventsToolbarPresenter eventsToolbarPresenter() {
      return EventsModule_ProvideEventsToolbarPresenterFactory.provideEventsToolbarPresenter(
          eventsModule,
          provideEventInteractorProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
    }

    /**
     * Uses only the shared EventInteractor; the toolbar fragment receives the browser provider
     * separately.
     */
    private EventsHomeToolbarPresenter eventsHomeToolbarPresenter() {
      return EventsModule_ProvideEventsHomeToolbarPresenterFactory.provideEventsHomeToolbarPresenter(
          eventsModule,
          provideEventInteractorProvider.get());
    }

    /**
     * Each list presenter below follows the same shape: module plus shared EventInteractor, with a
     * new instance per call.
     */
    private CommunityListPresenter communityListPresenter() {
      return EventsModule_ProvideCommunityListFragmentPresenterFactory.provideCommunityListFragmentPresenter(
          eventsModule,
          provideEventInteractorProvider.get());
    }

    private MyEventListPresenter myEventListPresenter() {
      return EventsModule_ProvideMyEventListPresenterFactory.provideMyEventListPresenter(
          eventsModule,
          provideEventInteractorProvider.get());
    }

    private UpcomingEventListPresenter upcomingEventListPresenter() {
      return EventsModule_ProvideUpcomingEventListPresenterFactory.provideUpcomingEventListPresenter(
          eventsModule,
          provideEventInteractorProvider.get());
    }

    private PastEventListPresenter pastEventListPresenter() {
      return EventsModule_ProvidePastEventListPresenterFactory.providePastEventListPresenter(
          eventsModule,
          provideEventInteractorProvider.get());
    }

    private FeaturedEventListPresenter featuredEventListPresenter() {
      return EventsModule_ProvideFeaturedListPresenterFactory.provideFeaturedListPresenter(
          eventsModule,
          provideEventInteractorProvider.get());
    }

    /**
     * EventsFragment receives the events toolbar presenter, not the home toolbar presenter, plus
     * the in-app browser provider.
     */
    private EventsFragment injectEventsFragment(EventsFragment instance) {
      EventsFragment_MembersInjector.injectPresenter(instance, eventsToolbarPresenter());
      EventsFragment_MembersInjector.injectOpenUriProvider(instance,
          Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      return instance;
    }

    /**
     * The presenter goes through injectPresenterEventsToolbar, a differently named setter from
     * EventsFragment's, together with the browser provider.
     */
    private EventsHomeToolbarFragment injectEventsHomeToolbarFragment(
        EventsHomeToolbarFragment instance) {
      EventsHomeToolbarFragment_MembersInjector.injectPresenterEventsToolbar(instance,
          eventsHomeToolbarPresenter());
      EventsHomeToolbarFragment_MembersInjector.injectOpenUriProvider(instance,
          Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      return instance;
    }

    /**
     * Community list uses the injectPresenterCommunityList setter name rather than
     * injectPresenter.
     */
    private CommunityListFragment injectCommunityListFragment(CommunityListFragment instance) {
      CommunityListFragment_MembersInjector.injectPresenterCommunityList(instance,
          communityListPresenter());
      return instance;
    }

    /**
     * Upcoming, past, featured and my-event lists each get only their own new presenter.
     */
    private MyEventListFragment injectMyEventListFragment(MyEventListFragment instance) {
      MyEventListFragment_MembersInjector.injectPresenter(instance, myEventListPresenter());
      return instance;
    }

    private UpcomingEventListFragment injectUpcomingEventListFragment(
        UpcomingEventListFragment instance) {
      UpcomingEventListFragment_MembersInjector.injectPresenter(instance,
          upcomingEventListPresenter());
      return instance;
    }

    private PastEventListFragment injectPastEventListFragment(PastEventListFragment instance) {
      PastEventListFragment_MembersInjector.injectPresenter(instance, pastEventListPresenter());
      return instance;
    }

    private FeaturedEventListFragment injectFeaturedEventListFragment(
        FeaturedEventListFragment instance) {
      FeaturedEventListFragment_MembersInjector.injectPresenter(instance,
          featuredEventListPresenter());
      return instance;
    }

    /**
     * No presenter is involved; the fragment receives only the browser provider and telemetry
     * listener from the AppComponent.
     */
    private LearnMoreToolbarFragment injectLearnMoreToolbarFragment(
        LearnMoreToolbarFragment instance) {
      LearnMoreToolbarFragment_MembersInjector.injectOpenUriProvider(instance,
          Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      LearnMoreToolbarFragment_MembersInjector.injectTelemetry(instance,
          Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      return instance;
    }


    @Override
    public void inject(EventsFragment fragment) {
      injectEventsFragment(fragment);
    }

    @Override
    public void inject(EventsHomeToolbarFragment fragment) {
      injectEventsHomeToolbarFragment(fragment);
    }

    @Override
    public void inject(MyEventListFragment fragment) {
      injectMyEventListFragment(fragment);
    }

    @Override
    public void inject(UpcomingEventListFragment fragment) {
      injectUpcomingEventListFragment(fragment);
    }

    @Override
    public void inject(PastEventListFragment fragment) {
      injectPastEventListFragment(fragment);
    }

    @Override
    public void inject(FeaturedEventListFragment fragment) {
      injectFeaturedEventListFragment(fragment);
    }

    @Override
    public void inject(CommunityListFragment fragment) {
      injectCommunityListFragment(fragment);
    }

    /**
     * Creates the Events-scoped overview subcomponent. EventLandingSubComponentImpl has its own
     * nested class with the same simple name; the two are distinct types that build the overview
     * presenter the same way.
     */
    @Override
    public EventOverviewSubComponent createEventOverviewSubComponent(EventOverviewModule module) {
      Preconditions.checkNotNull(module);
      return new EventOverviewSubComponentImpl(module);
    }

    /**
     * Creates the search subcomponent with its four fragment targets.
     */
    @Override
    public SearchSubComponent createSearchSubComponent(SearchModule module) {
      Preconditions.checkNotNull(module);
      return new SearchSubComponentImpl(module);
    }

    @Override
    public void inject(LearnMoreToolbarFragment fragment) {
      injectLearnMoreToolbarFragment(fragment);
    }

    /**
     * Overview subcomponent under Events; it reads eventsModule-free state only, using its own
     * module and the root EventInteractor.
     */
    private final class EventOverviewSubComponentImpl implements EventOverviewSubComponent {
      private final EventOverviewModule eventOverviewModule;

      private EventOverviewSubComponentImpl(EventOverviewModule module) {
        this.eventOverviewModule = module;
      }

      /**
       * A new overview presenter per call over the shared EventInteractor.
       */
      private EventOverviewPresenter eventOverviewPresenter() {
        return EventOverviewModule_ProvideEventOverviewPresenterFactory.provideEventOverviewPresenter(
            eventOverviewModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Presenter first, then the browser provider from the AppComponent.
       */
      private EventOverviewFragment injectEventOverviewFragment(EventOverviewFragment instance) {
        EventOverviewFragment_MembersInjector.injectPresenter(instance, eventOverviewPresenter());
        EventOverviewFragment_MembersInjector.injectOpenUriProvider(instance,
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        return instance;
      }

      @Override
      public void inject(EventOverviewFragment fragment) {
        injectEventOverviewFragment(fragment);
      }
    }

    /**
     * Search subcomponent; the search fragment, the two result lists and the access-code dialog
     * are its targets.
     */
    private final class SearchSubComponentImpl implements SearchSubComponent {
      private final SearchModule searchModule;

      private SearchSubComponentImpl(SearchModule module) {
        this.searchModule = module;
      }

      /**
       * The upcoming and past result presenters share the SearchResultPresenter type but come from
       * different module methods. Which list a fragment gets is therefore fixed by the injector
       * method, not by the type.
       */
      private SearchResultPresenter upcomingSearchResultPresenter() {
        return SearchModule_ProvideUpcomingSearchResultListPresenterFactory.provideUpcomingSearchResultListPresenter(
            searchModule,
            provideEventInteractorProvider.get());
      }

      private SearchResultPresenter pastSearchResultPresenter() {
        return SearchModule_ProvidePastSearchResultListPresenterFactory.providePastSearchResultListPresenter(
            searchModule,
            provideEventInteractorProvider.get());
      }

      /**
       * The access-code dialog presenter is also backed by the shared EventInteractor.
       */
      private AccessCodeDialogFragmentPresenter accessCodeDialogFragmentPresenter() {
        return SearchModule_ProvideAccessCodeDialogPresenterFactory.provideAccessCodeDialogPresenter(
            searchModule,
            provideEventInteractorProvider.get());
      }

      /**
       * The search presenter is produced by the module alone, with no interactor.
       */
      private SearchFragment injectSearchFragment(SearchFragment instance) {
        SearchFragment_MembersInjector.injectPresenter(instance, SearchModule_ProvideSearchPresenterFactory.provideSearchPresenter(searchModule));
        return instance;
      }

      private SearchPastEventListFragment injectSearchPastEventListFragment(
          SearchPastEventListFragment instance) {
        // Past results go to SearchPastEventListFragment only; upcoming results are wired in the
        // method below.
        SearchPastEventListFragment_MembersInjector.injectPresenter(instance,
            pastSearchResultPresenter());
        return instance;
      }

      private SearchUpcomingEventListFragment injectSearchUpcomingEventListFragment(
          SearchUpcomingEventListFragment instance) {
        SearchUpcomingEventListFragment_MembersInjector.injectPresenter(instance,
            upcomingSearchResultPresenter());
        return instance;
      }

      private AccessCodeDialogFragment injectAccessCodeDialogFragment(
          AccessCodeDialogFragment instance) {
        // Set through injectPresenterAccessCode, the dialog's own setter name.
        AccessCodeDialogFragment_MembersInjector.injectPresenterAccessCode(instance,
            accessCodeDialogFragmentPresenter());
        return instance;
      }

      @Override
      public void inject(SearchFragment fragment) {
        injectSearchFragment(fragment);
      }

      @Override
      public void inject(SearchPastEventListFragment fragment) {
        injectSearchPastEventListFragment(fragment);
      }

      @Override
      public void inject(SearchUpcomingEventListFragment fragment) {
        injectSearchUpcomingEventListFragment(fragment);
      }

      @Override
      public void inject(AccessCodeDialogFragment fragment) {
        injectAccessCodeDialogFragment(fragment);
      }
    }
  }

  /**
   * Connections subcomponent; it injects the connections and request list fragments and creates
   * the connection detail subcomponent.
   */
  private final class ConnectionsSubComponentImpl implements ConnectionsSubComponent {
    private final ConnectionsModule connectionsModule;

    private ConnectionsSubComponentImpl(ConnectionsModule module) {
      this.connectionsModule = module;
    }

    /**
     * Uses three memoized interactors; asking for the meeting interactor may also trigger the
     * connection interactor's one-time build.
     */
    private ConnectionsPresenter connectionsPresenter() {
      return ConnectionsModule_ProvideConnectionsPresenterFactory.provideConnectionsPresenter(
          connectionsModule,
          provideConnectionInteractorProvider.get(),
          provideEventInteractorProvider.get(),
          provideMeetingInteractorProvider.get());
    }

    /**
     * Request list presenter over the shared connection and event interactors.
     */
    private RequestListPresenter requestListPresenter() {
      return ConnectionsModule_ProvideRequestListPresenterFactory.provideRequestListPresenter(
          connectionsModule,
          provideConnectionInteractorProvider.get(),
          provideEventInteractorProvider.get());
    }

    private ConnectionsFragment injectConnectionsFragment(ConnectionsFragment instance) {
      ConnectionsFragment_MembersInjector.injectPresenter(instance, connectionsPresenter());
      return instance;
    }

    private RequestListFragment injectRequestListFragment(RequestListFragment instance) {
      RequestListFragment_MembersInjector.injectPresenter(instance, requestListPresenter());
      return instance;
    }

    @Override
    public void inject(ConnectionsFragment fragment) {
      injectConnectionsFragment(fragment);
    }

    @Override
    public void inject(RequestListFragment fragment) {
      injectRequestListFragment(fragment);
    }

    /**
     * The detail subcomponent is an inner class of this one and of the root, so it can use both
     * connectionsModule and the root providers.
     */
    @Override
    public ConnectionDetailSubComponent createConnectionDetailSubComponent(
        ConnectionDetailModule module) {
      Preconditions.checkNotNull(module);
      return new ConnectionDetailSubComponentImpl(module);
    }

    /**
     * Connection detail subcomponent with five fragment targets covering the detail toolbar,
     * account list, shared-event list and meetings.
     */
    private final class ConnectionDetailSubComponentImpl implements ConnectionDetailSubComponent {
      private final ConnectionDetailModule connectionDetailModule;

      private ConnectionDetailSubComponentImpl(ConnectionDetailModule module) {
        this.connectionDetailModule = module;
      }

      /**
       * Uses the same pair of interactors as the request list presenter, but a different module
       * method.
       */
      private ConnectionDetailPresenter connectionDetailPresenter() {
        return ConnectionDetailModule_ProvideConnectionDetailPresenterFactory.provideConnectionDetailPresenter(
            connectionDetailModule,
            provideConnectionInteractorProvider.get(),
            provideEventInteractorProvider.get());
      }

      /**
       * Account list for a connection, backed by the AccountInteractor also used by the Me account
       * screens.
       */
      private UserAccountListPresenter userAccountListPresenter() {
        return ConnectionDetailModule_ProvideConnectionAccountListPresenterFactory.provideConnectionAccountListPresenter(
            connectionDetailModule,
            provideAccountInteractorProvider.get());
      }

      private TogetherEventListPresenter togetherEventListPresenter() {
        return ConnectionDetailModule_ProvideTogetherEventListPresenterFactory.provideTogetherEventListPresenter(
            connectionDetailModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Takes the shared MeetingInteractor, which is the same one the connections presenter uses.
       */
      private MeetingDetailPresenter meetingDetailPresenter() {
        return ConnectionDetailModule_ProvideMeetingDetailPresenterFactory.provideMeetingDetailPresenter(
            connectionDetailModule,
            provideMeetingInteractorProvider.get());
      }

      /**
       * Presenter, then telemetry listener from the AppComponent.
       */
      private ConnectionDetailToolbarFragment injectConnectionDetailToolbarFragment(
          ConnectionDetailToolbarFragment instance) {
        ConnectionDetailToolbarFragment_MembersInjector.injectPresenter(instance,
            connectionDetailPresenter());
        ConnectionDetailToolbarFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      private UserAccountListFragment injectUserAccountListFragment(
          UserAccountListFragment instance) {
        UserAccountListFragment_MembersInjector.injectPresenter(instance, userAccountListPresenter());
        return instance;
      }

      /**
       * The together-event list also receives the telemetry listener after its presenter.
       */
      private TogetherEventListFragment injectTogetherEventListFragment(
          TogetherEventListFragment instance) {
        TogetherEventListFragment_MembersInjector.injectPresenter(instance,
            togetherEventListPresenter());
        TogetherEventListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      /**
       * The meeting list presenter comes from the module alone, with no interactor, unlike the
       * meeting detail presenter.
       */
      private MeetingListFragment injectMeetingListFragment(MeetingListFragment instance) {
        MeetingListFragment_MembersInjector.injectPresenter(instance,
                ConnectionDetailModule_ProvideMeetingListPresenterFactory.provideMeetingListPresenter
                        (connectionDetailModule));
        return instance;
      }

      private MeetingDetailFragment injectMeetingDetailFragment(MeetingDetailFragment instance) {
        MeetingDetailFragment_MembersInjector.injectPresenter(instance,
            meetingDetailPresenter());
        return instance;
      }

      @Override
      public void inject(ConnectionDetailToolbarFragment fragment) {
        injectConnectionDetailToolbarFragment(fragment);
      }

      @Override
      public void inject(UserAccountListFragment fragment) {
        injectUserAccountListFragment(fragment);
      }

      @Override
      public void inject(TogetherEventListFragment fragment) {
        injectTogetherEventListFragment(fragment);
      }

      @Override
      public void inject(MeetingListFragment fragment) {
        injectMeetingListFragment(fragment);
      }

      @Override
      public void inject(MeetingDetailFragment fragment) {
        injectMeetingDetailFragment(fragment);
      }
    }
  }

  /**
   * Chat subcomponent for conversations, messages, members and meeting requests; several of its
   * presenters rely on AppComponent services as well as root interactors.
   */
  private final class ChatSubComponentImpl implements ChatSubComponent {
    private final ChatModule chatModule;

    private ChatSubComponentImpl(ChatModule module) {
      this.chatModule = module;
    }

    /**
     * Add-member list uses only the shared ConnectionInteractor.
     */
    private AddMemberListPresenter addMemberListPresenter() {
      return ChatModule_ProvideAddMemberListPresenterFactory.provideAddMemberListPresenter(
          chatModule,
          provideConnectionInteractorProvider.get());
    }

    /**
     * Member list combines the event, attendee and connection interactors, the same trio used by
     * the attendee list presenters elsewhere.
     */
    private MemberListPresenter memberListPresenter() {
      return ChatModule_ProvideMemberListPresenterFactory.provideMemberListPresenter(
          chatModule, provideEventInteractorProvider.get(),
          provideAttendeeInteractorProvider.get(), provideConnectionInteractorProvider.get());
    }

    /**
     * Mixes the firestore interactor, fetched and null-checked per call, with the shared
     * MeetingInteractor.
     */
    private RequestMeetingPresenter requestMeetingPresenter() {
      return ChatModule_ProvideRequestMeetingPresenterFactory.provideRequestMeetingPresenter(
              chatModule, Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
              provideMeetingInteractorProvider.get());
    }

    /**
     * Draws on four sources: the firestore interactor and telemetry listener from the
     * AppComponent, and the shared connection and user interactors.
     */
    private ConversationDetailPresenter conversationDetailPresenter() {
      return ChatModule_ProvideMessagesDetailPresenterFactory.provideMessagesDetailPresenter(
              chatModule, Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
              provideConnectionInteractorProvider.get(),
              provideUserInteractorProvider.get(),
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
    }

    /**
     * The only presenter here that takes firebaseStorageInteractor(), alongside the firestore
     * interactor and the meeting interactor.
     */
    private MessageListToolbarPresenter messageListToolbarPresenter() {
      return ChatModule_ProvideMessagesPresenterFactory.provideMessagesPresenter(chatModule,
              Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
              Preconditions.checkNotNullFromComponent(appComponent.firebaseStorageInteractor()),
              provideMeetingInteractorProvider.get());
    }

    /**
     * Uses no root interactor; both inputs come from the AppComponent.
     */
    private ConversationListToolbarPresenter conversationListToolbarPresenter() {
      return ChatModule_ProvideConversationsToolbarPresenterFactory.provideConversationsToolbarPresenter(chatModule,
              Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
    }

    private AddMemberListFragment injectAddMemberListFragment(AddMemberListFragment instance) {
      AddMemberListFragment_MembersInjector.injectPresenter(instance, addMemberListPresenter());
      return instance;
    }

    /**
     * The base attendee-list telemetry member is set before the subclass presenter, following the
     * supertype-first order of members injection.
     */
    private MemberListFragment injectMemberListFragment(MemberListFragment instance) {
      BaseAttendeeListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      MemberListFragment_MembersInjector.injectPresenter(instance, memberListPresenter());
      return instance;
    }

    private RequestMeetingFragment injectRequestMeetingFragment(RequestMeetingFragment instance) {
      RequestMeetingFragment_MembersInjector.injectPresenter(instance, requestMeetingPresenter());
      return instance;
    }

    /**
     * Presenter first, then telemetry; the telemetry listener is requested again apart from the
     * presenter's copy.
     */
    private ConversationDetailFragment injectConversationDetailFragment(ConversationDetailFragment instance) {
      ConversationDetailFragment_MembersInjector.injectPresenter(instance, conversationDetailPresenter());
      ConversationDetailFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      return instance;
    }

    /**
     * Message list toolbar gets only its presenter.
     */
    private MessageListToolbarFragment injectMessageListToolbarFragment(MessageListToolbarFragment instance) {
      MessageListToolbarFragment_MembersInjector.injectPresenter(instance,
              messageListToolbarPresenter());
      return instance;
    }

    private ConversationListToolbarFragment injectConversationListToolbarFragment(ConversationListToolbarFragment instance) {
      ConversationListToolbarFragment_MembersInjector.injectPresenter(instance,
              conversationListToolbarPresenter());
      return instance;
    }

    @Override
    public void inject(AddMemberListFragment fragment) {
      injectAddMemberListFragment(fragment);
    }

    @Override
    public void inject(MemberListFragment fragment) {
      injectMemberListFragment(fragment);
    }

    @Override
    public void inject(RequestMeetingFragment fragment) {
      injectRequestMeetingFragment(fragment);
    }

    @Override
    public void inject(ConversationDetailFragment fragment) {
      injectConversationDetailFragment(fragment);
    }

    @Override
    public void inject(MessageListToolbarFragment fragment) {
      injectMessageListToolbarFragment(fragment);
    }

    @Override
    public void inject(ConversationListToolbarFragment fragment) {
      injectConversationListToolbarFragment(fragment);
    }
  }

  /**
   * Rating subcomponent; one presenter and one fragment.
   */
  private final class RatingDetailSubComponentImpl implements RatingDetailSubComponent {
    private final RatingModule ratingModule;

    private RatingDetailSubComponentImpl(RatingModule module) {
      this.ratingModule = module;
    }

    /**
     * Combines the shared session and item interactors with the review manager from the
     * AppComponent.
     */
    private RatingDetailFragmentPresenter ratingDetailFragmentPresenter() {
      return RatingModule_ProvideRatingDetailFragmentPresenterFactory.provideRatingDetailFragmentPresenter(
          ratingModule, provideSessionInteractorProvider.get(),
          provideItemInteractorProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()));
    }

    private RatingDetailFragment injectRatingDetailFragment(RatingDetailFragment instance) {
      RatingDetailFragment_MembersInjector.injectPresenter(instance, ratingDetailFragmentPresenter());
      return instance;
    }

    @Override
    public void inject(RatingDetailFragment ratingDetailFragment) {
      injectRatingDetailFragment(ratingDetailFragment);
    }
  }

  /**
   * Event landing subcomponent. It injects the landing, banner, components, QR, live-stream and
   * WhatsUp fragments and creates twelve nested subcomponents for the event's features.
   */
  private final class EventLandingSubComponentImpl implements EventLandingSubComponent {
    private final EventLandingModule eventLandingModule;

    private EventLandingSubComponentImpl(EventLandingModule module) {
      this.eventLandingModule = module;
    }

    /**
     * Passes the shared EventInteractor plus three AppComponent services; the fragment below
     * requests the same three services again for itself.
     */
    private EventLandingPresenter eventLandingPresenter() {
      return EventLandingModule_ProvideEventHomePresenterFactory.provideEventHomePresenter(
          eventLandingModule,
          provideEventInteractorProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()),
          Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()),
          Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
    }

    /**
     * Injects four members in order: presenter, browser provider, review manager, telemetry.
     */
    private EventLandingFragment injectEventLandingFragment(EventLandingFragment instance) {
      EventLandingFragment_MembersInjector.injectPresenter(instance, eventLandingPresenter());
      EventLandingFragment_MembersInjector.injectOpenUriProvider(instance,
          Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      EventLandingFragment_MembersInjector.injectReviewManager(instance,
          Preconditions.checkNotNullFromComponent(appComponent.carbonReviewManager()));
      EventLandingFragment_MembersInjector.injectTelemetry(instance,
          Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      return instance;
    }

    /**
     * The banner presenter comes from the module alone; the browser provider and telemetry
     * listener come from the AppComponent.
     */
    private BannersFragment injectBannersFragment(BannersFragment instance) {
      BannersFragment_MembersInjector.injectBannerPresenter(instance,
              EventLandingModule_ProvideBannerPresenterFactory.provideBannerPresenter(eventLandingModule));
      BannersFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      BannersFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      return instance;
    }

    /**
     * Components presenter over the shared EventInteractor.
     */
    private ComponentsPresenter componentsPresenter() {
      return EventLandingModule_ProvideComponentsPresenterFactory.provideComponentsPresenter(
          eventLandingModule,
          provideEventInteractorProvider.get());
    }

    private ComponentsFragment injectComponentsFragment(ComponentsFragment instance) {
      ComponentsFragment_MembersInjector.injectPresenter(instance, componentsPresenter());
      return instance;
    }

    /**
     * The QR toolbar receives only the telemetry listener, with no presenter.
     */
    private QrToolbarFragment injectQrToolbarFragment(QrToolbarFragment instance) {
      QrToolbarFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      return instance;
    }

    /**
     * Built without any root interactor; both inputs are AppComponent services.
     */
    private LiveStreamDetailToolbarPresenter liveStreamDetailToolbarPresenter() {
      return EventLandingModule_ProvideLiveStreamDetailToolbarPresenterFactory.provideLiveStreamDetailToolbarPresenter(
              eventLandingModule,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()),
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
    }

    private LiveStreamDetailToolbarFragment injectLiveStreamDetailToolbarFragment(LiveStreamDetailToolbarFragment instance) {
      LiveStreamDetailToolbarFragment_MembersInjector.injectPresenterLiveStreamDetail(instance,
          liveStreamDetailToolbarPresenter());
      LiveStreamDetailToolbarFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));

      return instance;
    }

    /**
     * WhatsUp combines the event, connection and attendee interactors into one new presenter per
     * call.
     */
    private WhatsUpPresenter whatsUpPresenter() {
      return EventLandingModule_ProvideWhatsUpPresenterFactory.provideWhatsUpPresenter(
          eventLandingModule,
          provideEventInteractorProvider.get(),
          provideConnectionInteractorProvider.get(),
          provideAttendeeInteractorProvider.get());
    }

    private WhatsUpFragment injectWhatsUpFragment(WhatsUpFragment instance) {
      WhatsUpFragment_MembersInjector.injectPresenter(instance, whatsUpPresenter());
      WhatsUpFragment_MembersInjector.injectOpenUriProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      WhatsUpFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      return instance;
    }

    @Override
    public void inject(EventLandingFragment fragment) {
      injectEventLandingFragment(fragment);
    }

    @Override
    public void inject(ComponentsFragment fragment) {
      injectComponentsFragment(fragment);
    }

    @Override
    public void inject(WhatsUpFragment fragment) {
      injectWhatsUpFragment(fragment);
    }

    @Override
    public void inject(BannersFragment fragment) {
      injectBannersFragment(fragment);
    }

    @Override
    public void inject(QrToolbarFragment fragment) {
      injectQrToolbarFragment(fragment);
    }
    @Override
    public void inject(LiveStreamDetailToolbarFragment fragment) {
      injectLiveStreamDetailToolbarFragment(fragment);
    }

    /**
     * The body is empty, so an AnnouncementsToolbarFragment passed here receives nothing.
     */
    @Override
    public void inject(AnnouncementsToolbarFragment fragment) {

    }

    /**
     * Likewise empty for FollowUsToolbarFragment.
     */
    @Override
    public void inject(FollowUsToolbarFragment fragment) {

    }

    /**
     * The agenda subcomponent nests the agenda detail subcomponent.
     */
    @Override
    public AgendaSubComponent createAgendaSubComponent(AgendaModule module) {
      Preconditions.checkNotNull(module);
      return new AgendaSubComponentImpl(module);
    }

    @Override
    public AttendeeListSubComponent createAttendeeListSubComponent(AttendeeListModule module) {
      Preconditions.checkNotNull(module);
      return new AttendeeListSubComponentImpl(module);
    }

    @Override
    public AnnouncementListSubComponent createAnnouncementListSubComponent(AnnouncementListModule module) {
      Preconditions.checkNotNull(module);
      return new AnnouncementListSubComponentImpl(module);
    }

    @Override
    public FollowUsListSubComponent createFollowUsListSubComponent(FollowUsListModule module) {
      Preconditions.checkNotNull(module);
      return new FollowUsListSubComponentImpl(module);
    }

    @Override
    public QASubComponent createQASubComponent(QAModule module) {
      Preconditions.checkNotNull(module);
      return new QASubComponentImpl(module);
    }

    @Override
    public PollingSubComponent createPollingSubComponent(PollingModule module) {
      Preconditions.checkNotNull(module);
      return new PollingSubComponentImpl(module);
    }

    @Override
    public WallListSubComponent createWallListSubComponent(WallListModule module) {
      Preconditions.checkNotNull(module);
      return new WallListSubComponentImpl(module);
    }

    @Override
    public GroupChatSubComponent createGroupChatSubComponent(GroupChatModule module) {
      Preconditions.checkNotNull(module);
      return new GroupChatSubComponentImpl(module);
    }

    @Override
    public MapSubComponent createMapSubComponent(MapModule module) {
      Preconditions.checkNotNull(module);
      return new MapSubComponentImpl(module);
    }

    /**
     * Same signature as the method on EventsSubComponentImpl, but it returns this class's own
     * nested EventOverviewSubComponentImpl.
     */
    @Override
    public EventOverviewSubComponent createEventOverviewSubComponent(EventOverviewModule module) {
      Preconditions.checkNotNull(module);
      return new EventOverviewSubComponentImpl(module);
    }

    @Override
    public GlobalSearchSubComponent createGlobalSearchSubComponent(GlobalSearchModule module) {
      Preconditions.checkNotNull(module);
      return new GlobalSearchSubComponentImpl(module);
    }

    @Override
    public CustomListSubComponent createCustomListSubComponent(CustomListModule module) {
      Preconditions.checkNotNull(module);
      return new CustomListSubComponentImpl(module);
    }

    /**
     * Agenda subcomponent with the full agenda list, my-agenda list and toolbar as targets.
     */
    private final class AgendaSubComponentImpl implements AgendaSubComponent {
      private final AgendaModule agendaModule;

      private AgendaSubComponentImpl(AgendaModule module) {
        this.agendaModule = module;
      }

      /**
       * Uses the shared event and session interactors and the browser provider fetched from the
       * AppComponent.
       */
      private AgendaListPresenter agendaListPresenter() {
        return AgendaModule_ProvideAgendaListPresenterFactory.provideAgendaListPresenter(
            agendaModule, provideEventInteractorProvider.get(), provideSessionInteractorProvider.get(),
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      }

      /**
       * The toolbar presenter needs only the EventInteractor.
       */
      private AgendaToolbarPresenter agendaToolbarPresenter() {
        return AgendaModule_ProvideAgendaToolbarPresenterFactory.provideAgendaToolbarPresenter(
            agendaModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Adds the MeetingInteractor to the agenda list's inputs, so the first injection may also
       * build the connection interactor.
       */
      private MyAgendaListPresenter myAgendaListPresenter() {
        return AgendaModule_ProvideMyAgendaListPresenterFactory.provideMyAgendaListPresenter(
            agendaModule, provideEventInteractorProvider.get(),
            provideSessionInteractorProvider.get(), provideMeetingInteractorProvider.get(),
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
      }

      /**
       * The base session-list telemetry member is set before the subclass presenter.
       */
      private AgendaListFragment injectAgendaListFragment(AgendaListFragment instance) {
        BaseSessionListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        AgendaListFragment_MembersInjector.injectPresenter(instance, agendaListPresenter());
        return instance;
      }

      private AgendaToolbarFragment injectAgendaToolbarFragment(AgendaToolbarFragment instance) {
        AgendaToolbarFragment_MembersInjector.injectPresenter(instance, agendaToolbarPresenter());
        return instance;
      }

      /**
       * Same two-step injection as the full agenda list, with the my-agenda presenter.
       */
      private MyAgendaListFragment injectMyAgendaListFragment(MyAgendaListFragment instance) {
        BaseSessionListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        MyAgendaListFragment_MembersInjector.injectPresenter(instance, myAgendaListPresenter());
        return instance;
      }

      @Override
      public void inject(AgendaListFragment fragment) {
        injectAgendaListFragment(fragment);
      }

      @Override
      public void inject(AgendaToolbarFragment fragment) {
        injectAgendaToolbarFragment(fragment);
      }

      @Override
      public void inject(MyAgendaListFragment fragment) {
        injectMyAgendaListFragment(fragment);
      }

      /**
       * The detail subcomponent can use agendaModule state only through its own module; its
       * providers come from the root.
       */
      @Override
      public AgendaDetailSubComponent createAgendaDetailSubComponent(AgendaDetailModule module) {
        Preconditions.checkNotNull(module);
        return new AgendaDetailSubComponentImpl(module);
      }

      /**
       * Agenda detail subcomponent for a session's toolbar, detail, people, items, locations and
       * properties.
       */
      private final class AgendaDetailSubComponentImpl implements AgendaDetailSubComponent {
        private final AgendaDetailModule agendaDetailModule;

        private AgendaDetailSubComponentImpl(AgendaDetailModule module) {
          this.agendaDetailModule = module;
        }

        /**
         * Session detail uses only the shared SessionInteractor.
         */
        private SessionDetailPresenter sessionDetailPresenter() {
          return AgendaDetailModule_ProvideSessionDetailPresenterFactory.provideSessionDetailPresenter(
              agendaDetailModule,
              provideSessionInteractorProvider.get());
        }

        /**
         * Combines the event and session interactors with the browser provider from the
         * AppComponent.
         */
        private AgendaDetailToolbarPresenter agendaDetailToolbarPresenter() {
          return AgendaDetailModule_ProvideAgendaDetailToolbarPresenterFactory.provideAgendaDetailToolbarPresenter(
              agendaDetailModule,
              provideEventInteractorProvider.get(),
              provideSessionInteractorProvider.get(),
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        }

        /**
         * Returned as the generic base presenter over Attendee; the concrete class is whatever the
         * module's method builds from the three interactors.
         */
        private BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> attendeeListPresenter() {
          return AgendaDetailModule_ProvideAttendeeListPresenterFactory.provideAttendeeListPresenter(
              agendaDetailModule,
              provideEventInteractorProvider.get(),
              provideAttendeeInteractorProvider.get(),
              provideConnectionInteractorProvider.get());
        }

        /**
         * Item, location and property presenters here come from agendaDetailModule, separate from
         * the same-typed ones in the custom item detail subcomponent.
         */
        private ItemListPresenter itemListPresenter() {
          return AgendaDetailModule_ProvideItemListPresenterFactory.provideItemListPresenter(
              agendaDetailModule,
              provideEventInteractorProvider.get(),
              provideItemInteractorProvider.get());
        }

        private LocationListPresenter locationListPresenter() {
          return AgendaDetailModule_ProvideLocationListPresenterFactory.provideLocationListPresenter(
              agendaDetailModule,
              provideEventInteractorProvider.get());
        }

        private PropertyListPresenter propertyListPresenter() {
          return AgendaDetailModule_ProvidePropertyListPresenterFactory.providePropertyListPresenter(
              agendaDetailModule,
              provideEventInteractorProvider.get());
        }

        /**
         * Presenter, then telemetry listener.
         */
        private AgendaDetailToolbarFragment injectAgendaDetailToolbarFragment(
            AgendaDetailToolbarFragment instance) {
          AgendaDetailToolbarFragment_MembersInjector.injectPresenter(instance,
              agendaDetailToolbarPresenter());
          AgendaDetailToolbarFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        private SessionDetailFragment injectSessionDetailFragment(SessionDetailFragment instance) {
          SessionDetailFragment_MembersInjector.injectPresenter(instance, sessionDetailPresenter());
          SessionDetailFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
          return instance;
        }

        /**
         * Base attendee-list telemetry first, then the base-typed attendee presenter.
         */
        private PeopleFragment injectPeopleFragment(PeopleFragment instance) {
          BaseAttendeeListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          PeopleFragment_MembersInjector.injectPresenter(instance, attendeeListPresenter());
          return instance;
        }

        private LocationListFragment injectLocationListFragment(LocationListFragment instance) {
          LocationListFragment_MembersInjector.injectPresenter(instance, locationListPresenter());
          return instance;
        }

        /**
         * Injects three members: presenter, browser provider and telemetry listener.
         */
        private ItemListFragment injectItemListFragment(ItemListFragment instance) {
          ItemListFragment_MembersInjector.injectPresenter(instance, itemListPresenter());
          ItemListFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
          ItemListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        /**
         * Same three-member pattern as the item list fragment.
         */
        private PropertyListFragment injectPropertyListFragment(PropertyListFragment instance) {
          PropertyListFragment_MembersInjector.injectPresenter(instance, propertyListPresenter());
          PropertyListFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
          PropertyListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        @Override
        public void inject(PeopleFragment fragment) {
          injectPeopleFragment(fragment);
        }

        @Override
        public void inject(LocationListFragment fragment) {
          injectLocationListFragment(fragment);
        }

        @Override
        public void inject(ItemListFragment fragment) {
          injectItemListFragment(fragment);
        }

        @Override
        public void inject(PropertyListFragment fragment) {
          injectPropertyListFragment(fragment);
        }

        @Override
        public void inject(SessionDetailFragment fragment) {
          injectSessionDetailFragment(fragment);
        }

        @Override
        public void inject(AgendaDetailToolbarFragment fragment) {
          injectAgendaDetailToolbarFragment(fragment);
        }
      }
    }

    /**
     * Attendee list subcomponent with a single fragment.
     */
    private final class AttendeeListSubComponentImpl implements AttendeeListSubComponent {
      private final AttendeeListModule attendeeListModule;

      private AttendeeListSubComponentImpl(AttendeeListModule module) {
        this.attendeeListModule = module;
      }

      /**
       * Uses the same event, attendee and connection trio as the agenda detail attendee presenter,
       * through a different module.
       */
      private AttendeeListPresenter attendeeListPresenter() {
        return AttendeeListModule_ProvideAttendeeListPresenterFactory.provideAttendeeListPresenter(
            attendeeListModule,
            provideEventInteractorProvider.get(),
            provideAttendeeInteractorProvider.get(),
            provideConnectionInteractorProvider.get());
      }

      /**
       * Base telemetry first, then the attendee list presenter.
       */
      private AttendeeListFragment injectAttendeeListFragment(AttendeeListFragment instance) {
        BaseAttendeeListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        AttendeeListFragment_MembersInjector.injectPresenter(instance, attendeeListPresenter());
        return instance;
      }

      @Override
      public void inject(AttendeeListFragment fragment) {
        injectAttendeeListFragment(fragment);
      }
    }

    /**
     * Announcement list subcomponent.
     */
    private final class AnnouncementListSubComponentImpl implements AnnouncementListSubComponent {
      private final AnnouncementListModule announcementListModule;

      private AnnouncementListSubComponentImpl(AnnouncementListModule module) {
        this.announcementListModule = module;
      }

      private AnnouncementListPresenter announcementListPresenter() {
        return AnnouncementListModule_ProvideAnnouncementListPresenterFactory.provideAnnouncementListPresenter(
            announcementListModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Presenter, browser provider, then telemetry listener.
       */
      private AnnouncementListFragment injectAnnouncementListFragment(
          AnnouncementListFragment instance) {
        AnnouncementListFragment_MembersInjector.injectPresenter(instance,
            announcementListPresenter());
        AnnouncementListFragment_MembersInjector.injectOpenUriProvider(instance,
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        AnnouncementListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(AnnouncementListFragment fragment) {
        injectAnnouncementListFragment(fragment);
      }
    }

    /**
     * Follow-us list subcomponent.
     */
    private final class FollowUsListSubComponentImpl implements FollowUsListSubComponent {
      private final FollowUsListModule followUsListModule;

      private FollowUsListSubComponentImpl(FollowUsListModule module) {
        this.followUsListModule = module;
      }

      private FollowUsListPresenter followUsListPresenter() {
        return FollowUsListModule_ProvideFollowUsListPresenterFactory.provideFollowUsListPresenter(
            followUsListModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Presenter, then telemetry listener; no browser provider is set here.
       */
      private FollowUsListFragment injectFollowUsListFragment(FollowUsListFragment instance) {
        FollowUsListFragment_MembersInjector.injectPresenter(instance, followUsListPresenter());
        FollowUsListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(FollowUsListFragment fragment) {
        injectFollowUsListFragment(fragment);
      }
    }

    /**
     * QA subcomponent.
     */
    private final class QASubComponentImpl implements QASubComponent {
      private final QAModule qAModule;

      private QASubComponentImpl(QAModule module) {
        this.qAModule = module;
      }

      private QAListFragmentPresenter qAListFragmentPresenter() {
        return QAModule_ProvideQAListFragmentPresenterFactory.provideQAListFragmentPresenter(
            qAModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Set through injectPresenterQA, the QA fragment's own setter name.
       */
      private QAListFragment injectQAListFragment(QAListFragment instance) {
        QAListFragment_MembersInjector.injectPresenterQA(instance, qAListFragmentPresenter());
        return instance;
      }

      @Override
      public void inject(QAListFragment fragment) {
        injectQAListFragment(fragment);
      }
    }

      /**
       * Polling subcomponent. Its module method is named for a toolbar presenter but returns the
       * type the polling list fragment takes.
       */
      private final class PollingSubComponentImpl implements PollingSubComponent {
        private final PollingModule pollingModule;

        private PollingSubComponentImpl(PollingModule module) {
          this.pollingModule = module;
        }

        private PollingListFragmentPresenter pollingListFragmentPresenter() {
          return PollingModule_ProvidePollingToolbarPresenterFactory.providePollingToolbarPresenter(
                  pollingModule,
                  provideEventInteractorProvider.get());
        }

        private PollingListFragment injectPollingListFragment(PollingListFragment instance) {
          // Set through injectPresenterPolling.
          PollingListFragment_MembersInjector.injectPresenterPolling(instance, pollingListFragmentPresenter());
          return instance;
        }

        @Override
        public void inject(PollingListFragment fragment) {
          injectPollingListFragment(fragment);
        }
      }

    /**
     * Wall list subcomponent; it creates the post-create and post-detail subcomponents.
     */
    private final class WallListSubComponentImpl implements WallListSubComponent {
      private final WallListModule wallListModule;

      private WallListSubComponentImpl(WallListModule module) {
        this.wallListModule = module;
      }

      /**
       * Combines the event, wall and connection interactors.
       */
      private WallListPresenter wallListPresenter() {
        return WallListModule_ProvideWallListPresenterFactory.provideWallListPresenter(
            wallListModule,
            provideEventInteractorProvider.get(),
            provideWallInteractorProvider.get(),
            provideConnectionInteractorProvider.get());
      }

      private WallListFragment injectWallListFragment(WallListFragment instance) {
        WallListFragment_MembersInjector.injectPresenter(instance, wallListPresenter());
        WallListFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(WallListFragment fragment) {
        injectWallListFragment(fragment);
      }

      /**
       * The body is empty, so a WallToolbarFragment passed here receives nothing.
       */
      @Override
      public void inject(WallToolbarFragment fragment) {
      }

      @Override
      public PostCreateSubComponent createPostCreateSubComponent(PostCreateModule module) {
        Preconditions.checkNotNull(module);
        return new PostCreateSubComponentImpl(module);
      }

      @Override
      public WallPostDetailSubComponent createWallPostDetailSubComponent(
          WallPostDetailModule module) {
        Preconditions.checkNotNull(module);
        return new WallPostDetailSubComponentImpl(module);
      }

      /**
       * Wall post detail subcomponent for the detail toolbar, comments and likers.
       */
      private final class WallPostDetailSubComponentImpl implements WallPostDetailSubComponent {
        private final WallPostDetailModule wallPostDetailModule;

        private WallPostDetailSubComponentImpl(WallPostDetailModule module) {
          this.wallPostDetailModule = module;
        }

        /**
         * Uses the same three interactors as the wall list presenter, through
         * wallPostDetailModule.
         */
        private WallPostDetailPresenter wallPostDetailPresenter() {
          return WallPostDetailModule_ProvideWallPostDetailPresenterFactory.provideWallPostDetailPresenter(
              wallPostDetailModule,
              provideEventInteractorProvider.get(),
              provideWallInteractorProvider.get(),
              provideConnectionInteractorProvider.get());
        }

        /**
         * Comment and liker presenters both take only the wall and connection interactors.
         */
        private CommentListPresenter commentListPresenter() {
          return WallPostDetailModule_ProvideCommentListPresenterFactory.provideCommentListPresenter(
              wallPostDetailModule,
              provideWallInteractorProvider.get(),
              provideConnectionInteractorProvider.get());
        }

        private LikerListPresenter likerListPresenter() {
          return WallPostDetailModule_ProvideLikerListPresenterFactory.provideLikerListPresenter(
              wallPostDetailModule,
              provideWallInteractorProvider.get(),
              provideConnectionInteractorProvider.get());
        }

        /**
         * Each fragment in this subcomponent gets its presenter followed by the telemetry
         * listener.
         */
        private WallPostDetailToolbarFragment injectWallPostDetailToolbarFragment(
            WallPostDetailToolbarFragment instance) {
          WallPostDetailToolbarFragment_MembersInjector.injectPresenter(instance,
              wallPostDetailPresenter());
          WallPostDetailToolbarFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        private CommentListFragment injectCommentListFragment(CommentListFragment instance) {
          CommentListFragment_MembersInjector.injectPresenter(instance, commentListPresenter());
          CommentListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        private LikerListFragment injectLikerListFragment(LikerListFragment instance) {
          LikerListFragment_MembersInjector.injectPresenter(instance, likerListPresenter());
          LikerListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        @Override
        public void inject(WallPostDetailToolbarFragment fragment) {
          injectWallPostDetailToolbarFragment(fragment);
        }

        @Override
        public void inject(CommentListFragment fragment) {
          injectCommentListFragment(fragment);
        }

        @Override
        public void inject(LikerListFragment fragment) {
          injectLikerListFragment(fragment);
        }
      }

      /**
       * Post-create subcomponent; one toolbar fragment.
       */
      private final class PostCreateSubComponentImpl implements PostCreateSubComponent {
        private final PostCreateModule postCreateModule;

        private PostCreateSubComponentImpl(PostCreateModule module) {
          this.postCreateModule = module;
        }

        /**
         * Uses only the shared WallInteractor.
         */
        private PostCreateToolbarPresenter postCreateToolbarPresenter() {
          return PostCreateModule_ProvidePostCreateToolbarPresenterFactory.providePostCreateToolbarPresenter(
              postCreateModule,
              provideWallInteractorProvider.get());
        }

        private PostCreateToolbarFragment injectPostCreateToolbarFragment(
            PostCreateToolbarFragment instance) {
          PostCreateToolbarFragment_MembersInjector.injectPresenter(instance,
              postCreateToolbarPresenter());
          return instance;
        }

        @Override
        public void inject(PostCreateToolbarFragment fragment) {
          injectPostCreateToolbarFragment(fragment);
        }
      }
    }

    /**
     * Group chat subcomponent; its presenter uses no root interactor.
     */
    private final class GroupChatSubComponentImpl implements GroupChatSubComponent {
      private final GroupChatModule groupChatModule;

      private GroupChatSubComponentImpl(GroupChatModule module) {
        this.groupChatModule = module;
      }

      /**
       * Both inputs, the firestore interactor and the telemetry listener, come from the
       * AppComponent and are null-checked on each call.
       */
      private GroupChatPresenter groupChatPresenter() {
        return GroupChatModule_ProvideGroupChatToolbarPresenterFactory.provideGroupChatToolbarPresenter(
            groupChatModule,
            Preconditions.checkNotNullFromComponent(appComponent.firestoreInteractor()),
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
      }

      private GroupChatToolbarFragment injectGroupChatToolbarFragment(
          GroupChatToolbarFragment instance) {
        // Set through injectPresenterGroupChat.
        GroupChatToolbarFragment_MembersInjector.injectPresenterGroupChat(instance,
            groupChatPresenter());
        return instance;
      }

      @Override
      public void inject(GroupChatToolbarFragment fragment) {
        injectGroupChatToolbarFragment(fragment);
      }
    }

    /**
     * Map subcomponent; it covers the map toolbar and the map list toolbar.
     */
    private final class MapSubComponentImpl implements MapSubComponent {
      private final MapModule mapModule;

      private MapSubComponentImpl(MapModule module) {
        this.mapModule = module;
      }

      private MapToolbarPresenter mapToolbarPresenter() {
        return MapModule_ProvideMapToolbarPresenterFactory.provideMapToolbarPresenter(
            mapModule,
            provideEventInteractorProvider.get());
      }

      private MapToolbarFragment injectMapToolbarFragment(
          MapToolbarFragment instance) {
        // Presenter, then telemetry listener.
        MapToolbarFragment_MembersInjector.injectPresenter(instance,
                mapToolbarPresenter());
        MapToolbarFragment_MembersInjector.injectTelemetry(instance,
                Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(MapToolbarFragment fragment) {
        injectMapToolbarFragment(fragment);
      }

      /**
       * The body is empty, so a MapListToolbarFragment passed here receives nothing.
       */
      @Override
      public void inject(MapListToolbarFragment fragment) {

      }
    }

    /**
     * Overview subcomponent for the landing tree; its presenter is built the same way as in the
     * Events tree.
     */
    private final class EventOverviewSubComponentImpl implements EventOverviewSubComponent {
      private final EventOverviewModule eventOverviewModule;

      private EventOverviewSubComponentImpl(EventOverviewModule module) {
        this.eventOverviewModule = module;
      }

      private EventOverviewPresenter eventOverviewPresenter() {
        return EventOverviewModule_ProvideEventOverviewPresenterFactory.provideEventOverviewPresenter(
                eventOverviewModule,
            provideEventInteractorProvider.get());
      }

      private EventOverviewFragment injectEventOverviewFragment(EventOverviewFragment instance) {
        EventOverviewFragment_MembersInjector.injectPresenter(instance, eventOverviewPresenter());
        EventOverviewFragment_MembersInjector.injectOpenUriProvider(instance,
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        return instance;
      }

      @Override
      public void inject(EventOverviewFragment fragment) {
        injectEventOverviewFragment(fragment);
      }
    }

    /**
     * Global search subcomponent.
     */
    private final class GlobalSearchSubComponentImpl implements GlobalSearchSubComponent {
      private final GlobalSearchModule globalSearchModule;

      private GlobalSearchSubComponentImpl(GlobalSearchModule module) {
        this.globalSearchModule = module;
      }

      /**
       * The widest presenter in the landing tree: it takes four memoized interactors (event,
       * session, connection and attendee).
       */
      private GlobalSearchToolbarPresenter globalSearchToolbarPresenter() {
        return GlobalSearchModule_ProvideGlobalSearchToolbarPresenterFactory.provideGlobalSearchToolbarPresenter(
            globalSearchModule,
            provideEventInteractorProvider.get(),
            provideSessionInteractorProvider.get(),
            provideConnectionInteractorProvider.get(),
            provideAttendeeInteractorProvider.get());
      }

      /**
       * Presenter, browser provider, then telemetry listener.
       */
      private GlobalSearchToolbarFragment injectGlobalSearchToolbarFragment(
          GlobalSearchToolbarFragment instance) {
        GlobalSearchToolbarFragment_MembersInjector.injectPresenter(instance,
            globalSearchToolbarPresenter());
        GlobalSearchToolbarFragment_MembersInjector.injectOpenUriProvider(instance,
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        GlobalSearchToolbarFragment_MembersInjector.injectTelemetry(instance,
            Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(GlobalSearchToolbarFragment fragment) {
        injectGlobalSearchToolbarFragment(fragment);
      }
    }

    /**
     * Custom list subcomponent; it creates the custom item detail subcomponent.
     */
    private final class CustomListSubComponentImpl implements CustomListSubComponent {
      private final CustomListModule customListModule;

      private CustomListSubComponentImpl(CustomListModule module) {
        this.customListModule = module;
      }

      /**
       * Custom component list presenter over the shared EventInteractor.
       */
      private CustomComponentListPresenter customComponentListPresenter() {
        return CustomListModule_ProvideCustomComponentListPresenterFactory.provideCustomComponentListPresenter(
                customListModule,
            provideEventInteractorProvider.get());
      }

      /**
       * Presenter, browser provider, then telemetry listener.
       */
      private CustomComponentListFragment injectCustomComponentListFragment(
          CustomComponentListFragment instance) {
        CustomComponentListFragment_MembersInjector.injectPresenter(instance,
                customComponentListPresenter());
        CustomComponentListFragment_MembersInjector.injectOpenUriProvider(instance,
            Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
        CustomComponentListFragment_MembersInjector.injectTelemetry(instance,
                Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
        return instance;
      }

      @Override
      public void inject(CustomComponentListFragment fragment) {
        injectCustomComponentListFragment(fragment);
      }

      @Override
      public CustomItemDetailSubComponent createCustomItemDetailSubComponent(
          CustomItemDetailModule module) {
        Preconditions.checkNotNull(module);
        return new CustomItemDetailSubComponentImpl(module);
      }

      /**
       * Custom item detail subcomponent. It provides its own item, location and property
       * presenters from customItemDetailModule, independent of the agenda detail ones.
       */
      private final class CustomItemDetailSubComponentImpl implements CustomItemDetailSubComponent {
        private final CustomItemDetailModule customItemDetailModule;

        private CustomItemDetailSubComponentImpl(CustomItemDetailModule module) {
          this.customItemDetailModule = module;
        }

        /**
         * Uses only the shared ItemInteractor.
         */
        private CustomDetailPresenter customDetailPresenter() {
          return CustomItemDetailModule_ProvideCustomDetailPresenterFactory.provideCustomDetailPresenter(
              customItemDetailModule,
              provideItemInteractorProvider.get());
        }

        /**
         * The session list combines the event and session interactors.
         */
        private SessionListPresenter sessionListPresenter() {
          return CustomItemDetailModule_ProvideSessionListPresenterFactory.provideSessionListPresenter(
              customItemDetailModule,
              provideEventInteractorProvider.get(),
              provideSessionInteractorProvider.get());
        }

        private ItemListPresenter itemListPresenter() {
          return CustomItemDetailModule_ProvideItemListPresenterFactory.provideItemListPresenter(
              customItemDetailModule,
              provideEventInteractorProvider.get(),
              provideItemInteractorProvider.get());
        }

        private LocationListPresenter locationListPresenter() {
          return CustomItemDetailModule_ProvideLocationListPresenterFactory.provideLocationListPresenter(
              customItemDetailModule,
              provideEventInteractorProvider.get());
        }

        private PropertyListPresenter propertyListPresenter() {
          return CustomItemDetailModule_ProvidePropertyListPresenterFactory.providePropertyListPresenter(
              customItemDetailModule,
              provideEventInteractorProvider.get());
        }

        private CustomDetailToolbarFragment injectCustomDetailToolbarFragment(
            CustomDetailToolbarFragment instance) {
          CustomDetailToolbarFragment_MembersInjector.injectPresenter(instance,
              customDetailPresenter());
          CustomDetailToolbarFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
          CustomDetailToolbarFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        /**
         * The base session-list telemetry member is set before the subclass presenter, as in the
         * agenda lists.
         */
        private SessionListFragment injectSessionListFragment(SessionListFragment instance) {
          BaseSessionListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          SessionListFragment_MembersInjector.injectPresenter(instance, sessionListPresenter());
          return instance;
        }

        /**
         * Same three-member pattern as the agenda detail item list, but with this module's
         * presenter.
         */
        private ItemListFragment injectItemListFragment(ItemListFragment instance) {
          ItemListFragment_MembersInjector.injectPresenter(instance, itemListPresenter());
          ItemListFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
          ItemListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        private LocationListFragment injectLocationListFragment(LocationListFragment instance) {
          LocationListFragment_MembersInjector.injectPresenter(instance, locationListPresenter());
          return instance;
        }

        /**
         * Presenter, browser provider and telemetry, mirroring the agenda detail property list.
         */
        private PropertyListFragment injectPropertyListFragment(PropertyListFragment instance) {
          PropertyListFragment_MembersInjector.injectPresenter(instance, propertyListPresenter());
          PropertyListFragment_MembersInjector.injectOpenUriProvider(instance,
              Preconditions.checkNotNullFromComponent(appComponent.inAppBrowserProvider()));
          PropertyListFragment_MembersInjector.injectTelemetry(instance,
              Preconditions.checkNotNullFromComponent(appComponent.carbonTelemetryListener()));
          return instance;
        }

        @Override
        public void inject(CustomDetailToolbarFragment fragment) {
          injectCustomDetailToolbarFragment(fragment);
        }

        @Override
        public void inject(SessionListFragment fragment) {
          injectSessionListFragment(fragment);
        }

        @Override
        public void inject(ItemListFragment fragment) {
          injectItemListFragment(fragment);
        }

        @Override
        public void inject(LocationListFragment fragment) {
          injectLocationListFragment(fragment);
        }

        @Override
        public void inject(PropertyListFragment fragment) {
          injectPropertyListFragment(fragment);
        }
      }
    }
  }
}
