/*
 * Builds the presenters of the connection detail screens, handing each one only the interactors it
 * needs. The module is installed in ConnectionDetailSubComponent, so those interactors are
 * resolved from that graph's ancestors and must be bound somewhere up that chain.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.UserAccountListPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class ConnectionDetailModule {
  /**
   * Dagger matches on the return type only, so this binds UserAccountListPresenter whatever the
   * method is called.
   */
  @Provides
  UserAccountListPresenter provideConnectionAccountListPresenter(AccountInteractor accountInteractor) {
    return new UserAccountListPresenterImpl(accountInteractor);
  }

  /**
   * Parameters are resolved by type, so adding a dependency here only requires that some ancestor
   * graph binds it.
   */
  @Provides
  ConnectionDetailPresenter provideConnectionDetailPresenter(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
    return new ConnectionDetailPresenterImpl(connectionInteractor, eventInteractor);
  }

  @Provides
  MeetingDetailPresenter provideMeetingDetailPresenter(MeetingInteractor meetingInteractor) {
    return new MeetingDetailPresenterImpl(meetingInteractor);
  }

  @Provides
  MeetingListPresenter provideMeetingListPresenter() {
    // Takes no arguments, so this presenter receives nothing from the graph.
    return new MeetingListPresenterImpl();
  }

  @Provides
  TogetherEventListPresenter provideTogetherEventListPresenter(EventInteractor eventInteractor) {
    // EventInteractor here is the same binding the detail presenter gets; if the home graph scopes
    // it, both presenters share one instance.
    return new TogetherEventListPresenterImpl(eventInteractor);
  }
}
