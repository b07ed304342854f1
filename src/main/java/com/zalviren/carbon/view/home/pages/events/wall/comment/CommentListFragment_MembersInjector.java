/*
 * Fills CommentListFragment's presenter and telemetry fields for Dagger: injectMembers takes one
 * value from each provider and writes it through the two static setters, presenter first.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentListFragment_MembersInjector implements MembersInjector<CommentListFragment> {
  private final Provider<CommentListPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public CommentListFragment_MembersInjector(Provider<CommentListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<CommentListFragment> create(Provider<CommentListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new CommentListFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(CommentListFragment instance) {
    // Each call asks the providers again, so a repeated injection may bring new instances if they
    // are unscoped.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * Static, so a component can set one field without building the injector.
   */
  public static void injectPresenter(CommentListFragment instance, CommentListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(CommentListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
