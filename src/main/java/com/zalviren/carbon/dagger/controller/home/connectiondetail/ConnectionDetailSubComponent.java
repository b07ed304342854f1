/*
 * Child graph for the connection detail screens, created from ConnectionsSubComponent with a
 * ConnectionDetailModule. Its five inject methods fill the toolbar, account list, shared event
 * list, meeting list and meeting detail fragments.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ConnectionDetailModule.class)
public interface ConnectionDetailSubComponent {
  /**
   * Each call fills the fragment's injected fields with presenters built for that call.
   */
  void inject(ConnectionDetailToolbarFragment fragment);

  void inject(UserAccountListFragment fragment);

  void inject(TogetherEventListFragment fragment);

  void inject(MeetingListFragment fragment);

  void inject(MeetingDetailFragment fragment);
}
