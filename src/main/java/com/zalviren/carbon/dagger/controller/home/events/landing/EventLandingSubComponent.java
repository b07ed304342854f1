/*
 * Defines the graph for one event's landing page. The inject methods fill the landing fragment and
 * the toolbars and panels on it from EventLandingModule and ancestor bindings. The create methods
 * open child graphs for each feature reached from the page, such as agenda, attendees, Q&A,
 * polling, wall, chat, map, overview, global search and custom lists. Each child receives the
 * module instance passed to it and inherits every binding visible here.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule;
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment;

import dagger.Subcomponent;

@Subcomponent(modules = EventLandingModule.class)
public interface EventLandingSubComponent {
  /**
   * Dagger fills the fragment's injectable members when this is called, so the fragment must call
   * it before it reads those members.
   */
  void inject(EventLandingFragment fragment);

  void inject(ComponentsFragment fragment);

  void inject(WhatsUpFragment fragment);

  void inject(BannersFragment fragment);

  void inject(QrToolbarFragment fragment);

  void inject(LiveStreamDetailToolbarFragment fragment);

  void inject(AnnouncementsToolbarFragment fragment);

  void inject(FollowUsToolbarFragment fragment);

  /**
   * Dagger uses the module instance passed to a factory method like this one for the child's
   * providers; these modules hold no state, so a new instance is enough.
   */
  AgendaSubComponent createAgendaSubComponent(AgendaModule module);

  AttendeeListSubComponent createAttendeeListSubComponent(AttendeeListModule module);

  AnnouncementListSubComponent createAnnouncementListSubComponent(AnnouncementListModule module);

  FollowUsListSubComponent createFollowUsListSubComponent(FollowUsListModule module);

  QASubComponent createQASubComponent(QAModule module);

  PollingSubComponent createPollingSubComponent(PollingModule module);

  /**
   * The wall graph can open further children of its own for creating posts and for post detail.
   */
  WallListSubComponent createWallListSubComponent(WallListModule module);

  GroupChatSubComponent createGroupChatSubComponent(GroupChatModule module);

  /**
   * Both map fragments are injected through the child graph this returns.
   */
  MapSubComponent createMapSubComponent(MapModule module);

  /**
   * EventOverviewSubComponent can also be created from EventsSubComponent, where it sees that
   * parent's bindings instead of these.
   */
  EventOverviewSubComponent createEventOverviewSubComponent(EventOverviewModule module);

  GlobalSearchSubComponent createGlobalSearchSubComponent(GlobalSearchModule module);

  /**
   * The custom list child can in turn create the item detail graph.
   */
  CustomListSubComponent createCustomListSubComponent(CustomListModule module);
}
