/*
 * Declares how the agenda detail screens obtain their presenters. Each @Provides method receives
 * interactors from the object graph and returns a newly constructed implementation, typed as its
 * presenter interface. Every method ends in a constructor call, so none can return null. No scope
 * annotation is present, so Dagger runs the method again for each injection that requests the
 * type. The six bindings are keyed by interface, so injection sites must ask for the interface,
 * not the Impl class.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenterImpl;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.Provides;

@dagger.Module
public class AgendaDetailModule {
	@Provides
	SessionDetailPresenter provideSessionDetailPresenter(SessionInteractor sessionInteractor) {
		return new SessionDetailPresenterImpl(sessionInteractor);
	}

	@Provides
	AgendaDetailToolbarPresenter provideAgendaDetailToolbarPresenter(EventInteractor eventInteractor,
			SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
		return new AgendaDetailToolbarPresenterImpl(eventInteractor, sessionInteractor,
				openUriProvider);
	}

	@Provides
	BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> provideAttendeeListPresenter(
			EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor,
			ConnectionInteractor connectionInteractor) {
		// The diamond takes Attendee and BaseAttendeeListView<Attendee> from the declared return
		// type.
		return new BaseAttendeeListPresenterImpl<>(eventInteractor, attendeeInteractor,
				connectionInteractor);
	}

	@Provides
	ItemListPresenter provideItemListPresenter(EventInteractor eventInteractor,
			ItemInteractor itemInteractor) {
		return new ItemListPresenterImpl(eventInteractor, itemInteractor);
	}

	@Provides
	LocationListPresenter provideLocationListPresenter(EventInteractor eventInteractor) {
		return new LocationListPresenterImpl(eventInteractor);
	}

	@Provides
	PropertyListPresenter providePropertyListPresenter(EventInteractor eventInteractor) {
		return new PropertyListPresenterImpl(eventInteractor);
	}
}
