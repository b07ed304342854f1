/*
 * Tells Dagger how to build the five presenters of the custom item detail pages, each from the
 * interactors it needs: ItemInteractor alone, EventInteractor alone, or EventInteractor paired
 * with ItemInteractor or SessionInteractor. No method carries a scope annotation and each returns
 * a new Impl object, so every request through the matching factory yields a separate presenter.
 * The module holds no state of its own.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.session.SessionListPresenter;
import com.zalviren.carbon.view.home.pages.events.session.SessionListPresenterImpl;

import dagger.Provides;

@dagger.Module
public class CustomItemDetailModule {

  /**
   * Only the item interactor is needed here; unlike the list presenters below, the detail
   * presenter takes no EventInteractor.
   */
  @Provides CustomDetailPresenter provideCustomDetailPresenter(ItemInteractor interactor) {
    return new CustomDetailPresenterImpl(interactor);
  }

  @Provides ItemListPresenter provideItemListPresenter(EventInteractor eventInteractor, ItemInteractor itemInteractor) {
    return new ItemListPresenterImpl(eventInteractor, itemInteractor);
  }

  @Provides PropertyListPresenter providePropertyListPresenter(EventInteractor eventInteractor) {
    return new PropertyListPresenterImpl(eventInteractor);
  }

  @Provides LocationListPresenter provideLocationListPresenter(EventInteractor eventInteractor) {
    return new LocationListPresenterImpl(eventInteractor);
  }

  /**
   * SessionListPresenter comes from the events.session package rather than customdetail, but it is
   * still bound by this module, taking both the event and session interactors.
   */
  @Provides SessionListPresenter provideSessionListPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor) {
    return new SessionListPresenterImpl(eventInteractor, sessionInteractor);
  }
}
