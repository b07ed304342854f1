/*
 * Fills the three injected fields of an AnnouncementListFragment. injectMembers draws one value
 * from each Provider, in the order presenter, OpenUriProvider, telemetry listener. It assigns each
 * value to the fragment's field of that name through the static inject methods. Each of those
 * methods sets only its one field, so it can be used on its own. create wraps the constructor, and
 * the instance holds the three providers, drawing from them again on every injectMembers call.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncementListFragment_MembersInjector implements MembersInjector<AnnouncementListFragment> {
  private final Provider<AnnouncementListPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public AnnouncementListFragment_MembersInjector(Provider<AnnouncementListPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProvider = openUriProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<AnnouncementListFragment> create(Provider<AnnouncementListPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new AnnouncementListFragment_MembersInjector(presenterProvider, openUriProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(AnnouncementListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(AnnouncementListFragment instance, AnnouncementListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(AnnouncementListFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetry(AnnouncementListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
