/*
 * Provides the announcement list presenter, built from the EventInteractor taken from the
 * enclosing graph.
 */
package com.zalviren.carbon.dagger.controller.home.events.announcement;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListPresenter;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class AnnouncementListModule {
  /**
   * Dagger sees only the return type, so the implementation can change here without touching the
   * fragment.
   */
  @Provides
  AnnouncementListPresenter provideAnnouncementListPresenter(EventInteractor eventInteractor) {
    return new AnnouncementListPresenterImpl(eventInteractor);
  }
}
