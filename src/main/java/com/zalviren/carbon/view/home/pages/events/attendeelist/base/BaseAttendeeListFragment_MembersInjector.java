/*
 * Dagger member injector for the generic attendee list fragment. It keeps one provider of the
 * telemetry listener, and injectMembers fetches a listener from it and stores it in the fragment's
 * telemetry field. The type parameters only mirror those of BaseAttendeeListFragment, so one
 * injector serves every attendee list subtype.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAttendeeListFragment_MembersInjector<T extends AttendeeItem, A extends BaseAttendeeAdapter<T>, V extends BaseAttendeeListView<T>, P extends BaseAttendeeListPresenter<T, V>> implements MembersInjector<BaseAttendeeListFragment<T, A, V, P>> {
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public BaseAttendeeListFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryProvider) {
    this.telemetryProvider = telemetryProvider;
  }

  public static <T extends AttendeeItem, A extends BaseAttendeeAdapter<T>, V extends BaseAttendeeListView<T>, P extends BaseAttendeeListPresenter<T, V>> MembersInjector<BaseAttendeeListFragment<T, A, V, P>> create(Provider<CarbonTelemetryListener> telemetryProvider) {
    return new BaseAttendeeListFragment_MembersInjector<T, A, V, P>(telemetryProvider);
  }

  @Override
  public void injectMembers(BaseAttendeeListFragment<T, A, V, P> instance) {
    // The provider is asked on each call, so each injected fragment gets whatever instance the
    // provider returns at that moment.
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static <T extends AttendeeItem, A extends BaseAttendeeAdapter<T>, V extends BaseAttendeeListView<T>, P extends BaseAttendeeListPresenter<T, V>> void injectTelemetry(BaseAttendeeListFragment<T, A, V, P> instance, CarbonTelemetryListener telemetry) {
    // The direct assignment works because the fragment's field is not private and this class
    // shares its package.
    instance.telemetry = telemetry;
  }
}
