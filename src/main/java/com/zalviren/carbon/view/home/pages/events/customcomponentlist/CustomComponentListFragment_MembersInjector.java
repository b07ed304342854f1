/*
 * Fills the presenter, OpenUriProvider and telemetry fields of CustomComponentListFragment from
 * Dagger providers. injectMembers calls get on each provider every time it runs, so the providers'
 * scoping decides whether instances are shared between fragments. The fields are written directly
 * through the static injectX helpers, which is why they are protected rather than private.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomComponentListFragment_MembersInjector implements MembersInjector<CustomComponentListFragment> {
  private final Provider<CustomComponentListPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProviderProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public CustomComponentListFragment_MembersInjector(Provider<CustomComponentListPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProviderProvider = openUriProviderProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<CustomComponentListFragment> create(Provider<CustomComponentListPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new CustomComponentListFragment_MembersInjector(presenterProvider, openUriProviderProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(CustomComponentListFragment instance) {
    // Each field is set independently of the others, and whatever a provider returns, null
    // included, is stored as is.
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * Static, so a single field can be set with a ready value without building an injector.
   */
  public static void injectPresenter(CustomComponentListFragment instance, CustomComponentListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(CustomComponentListFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetry(CustomComponentListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
