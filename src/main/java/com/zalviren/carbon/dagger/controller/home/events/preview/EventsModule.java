/*
 * Supplies the presenters for the events home: the two toolbars and the community, featured, my,
 * past and upcoming event lists. Each is built around the event interactor, and the events toolbar
 * also takes a telemetry listener. Neither type is bound here, so both come from an ancestor
 * component, and each request gets a new presenter over them.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class EventsModule {
  /**
   * Dagger finds this binding by its CommunityListPresenter return type.
   */
  @Provides
  CommunityListPresenter provideCommunityListFragmentPresenter(EventInteractor eventInteractor) {
    return new CommunityListPresenterImpl(eventInteractor);
  }

  /**
   * Builds the home toolbar presenter, which needs only the event interactor.
   */
  @Provides
  EventsHomeToolbarPresenter provideEventsHomeToolbarPresenter(EventInteractor eventInteractor) {
    return new EventsHomeToolbarPresenterImpl(eventInteractor);
  }

  /**
   * The only provider here that needs the telemetry listener, so removing that binding from the
   * ancestor graph breaks just this presenter.
   */
  @Provides
  EventsToolbarPresenter provideEventsToolbarPresenter(EventInteractor eventInteractor, CarbonTelemetryListener telemetryListener) {
    return new EventsToolbarPresenterImpl(eventInteractor, telemetryListener);
  }

  /**
   * Builds the featured list presenter from the event interactor alone.
   */
  @Provides
  FeaturedEventListPresenter provideFeaturedListPresenter(EventInteractor eventInteractor) {
    return new FeaturedEventListPresenterImpl(eventInteractor);
  }

  /**
   * Builds the presenter for the user's own events list from the event interactor.
   */
  @Provides
  MyEventListPresenter provideMyEventListPresenter(EventInteractor eventInteractor) {
    return new MyEventListPresenterImpl(eventInteractor);
  }

  /**
   * Builds the past event list presenter from the event interactor.
   */
  @Provides
  PastEventListPresenter providePastEventListPresenter(EventInteractor eventInteractor) {
    return new PastEventListPresenterImpl(eventInteractor);
  }

  /**
   * Builds the upcoming event list presenter from the event interactor.
   */
  @Provides
  UpcomingEventListPresenter provideUpcomingEventListPresenter(EventInteractor eventInteractor) {
    return new UpcomingEventListPresenterImpl(eventInteractor);
  }
}
