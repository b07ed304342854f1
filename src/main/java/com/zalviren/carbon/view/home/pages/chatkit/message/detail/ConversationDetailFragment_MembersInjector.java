/*
 * Fills ConversationDetailFragment's presenter and telemetry fields for Dagger. One Provider is
 * kept for each field, and each injectMembers call takes a value from both and writes them
 * straight into the fragment, presenter first.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationDetailFragment_MembersInjector implements MembersInjector<ConversationDetailFragment> {
  private final Provider<ConversationDetailPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public ConversationDetailFragment_MembersInjector(Provider<ConversationDetailPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<ConversationDetailFragment> create(Provider<ConversationDetailPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new ConversationDetailFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(ConversationDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * The static setters assign the fields directly, so both fields must stay non-private and
   * reachable from this package.
   */
  public static void injectPresenter(ConversationDetailFragment instance, ConversationDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(ConversationDetailFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
