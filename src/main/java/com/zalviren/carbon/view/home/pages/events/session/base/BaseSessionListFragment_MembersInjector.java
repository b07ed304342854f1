/*
 * Supplies BaseSessionListFragment with its telemetry listener for Dagger: injectMembers takes one
 * listener from the provider per call and writes it into the fragment's telemetry field through
 * injectTelemetry. The type parameters repeat the fragment's bounds, so one injector serves any
 * adapter, view and presenter combination.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSessionListFragment_MembersInjector<A extends BaseRecyclerAdapter<Session, ?>, V extends BaseSessionListView, P extends BaseSessionListPresenter<V>>
    implements MembersInjector<BaseSessionListFragment<A, V, P>> {
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public BaseSessionListFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryProvider) {
    this.telemetryProvider = telemetryProvider;
  }

  public static <A extends BaseRecyclerAdapter<Session, ?>, V extends BaseSessionListView, P extends BaseSessionListPresenter<V>> MembersInjector<BaseSessionListFragment<A, V, P>> create(
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new BaseSessionListFragment_MembersInjector<A, V, P>(telemetryProvider);
  }

  @Override
  public void injectMembers(BaseSessionListFragment<A, V, P> instance) {
    // Provider.get() runs on each injection, so whether two fragments share a listener depends on
    // the provider's scope.
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static <A extends BaseRecyclerAdapter<Session, ?>, V extends BaseSessionListView, P extends BaseSessionListPresenter<V>> void injectTelemetry(
      BaseSessionListFragment<A, V, P> instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
