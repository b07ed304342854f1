/*
 * Dagger members injector for the property list fragment. Each injectMembers call fills three
 * protected fields in order: the presenter, then the URI opener, then the telemetry listener. Each
 * value is taken from its provider at that moment. The static inject methods write one field each,
 * so they can also be called on their own. They reach the protected fields because this class
 * shares the fragment's package.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyListFragment_MembersInjector implements MembersInjector<PropertyListFragment> {
  private final Provider<PropertyListPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProviderProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  /**
   * Holds one provider per injected field; the values themselves are not fetched here.
   */
  public PropertyListFragment_MembersInjector(Provider<PropertyListPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProviderProvider = openUriProviderProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<PropertyListFragment> create(Provider<PropertyListPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new PropertyListFragment_MembersInjector(presenterProvider, openUriProviderProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(PropertyListFragment instance) {
    // Calls get() on each provider every time, in the order the fields are filled.
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(PropertyListFragment instance, PropertyListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(PropertyListFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  /**
   * Used for the external-link events the fragment records when a property is tapped.
   */
  public static void injectTelemetry(PropertyListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
