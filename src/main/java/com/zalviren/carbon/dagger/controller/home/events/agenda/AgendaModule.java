/*
 * Provides the three agenda presenters, all built on EventInteractor. Each presenter also gets the
 * session and meeting interactors and OpenUriProvider where it needs them, resolved from the
 * enclosing graphs.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenterImpl;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class AgendaModule {
  /**
   * The all-sessions list gets OpenUriProvider alongside the event and session interactors.
   */
  @Provides
  AgendaListPresenter provideAgendaListPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
    return new AgendaListPresenterImpl(eventInteractor, sessionInteractor, openUriProvider);
  }

  /**
   * The toolbar presenter needs only events.
   */
  @Provides
  AgendaToolbarPresenter provideAgendaToolbarPresenter(EventInteractor eventInteractor) {
    return new AgendaToolbarPresenterImpl(eventInteractor);
  }

  /**
   * Adds MeetingInteractor to what the all-sessions list gets, passing event, session, meeting,
   * then the uri provider, in the constructor's order.
   */
  @Provides
  MyAgendaListPresenter provideMyAgendaListPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, MeetingInteractor meetingInteractor, OpenUriProvider openUriProvider) {
    return new MyAgendaListPresenterImpl(eventInteractor, sessionInteractor, meetingInteractor, openUriProvider);
  }
}
