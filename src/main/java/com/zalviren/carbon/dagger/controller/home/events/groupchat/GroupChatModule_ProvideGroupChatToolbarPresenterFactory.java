/*
 * Produces a GroupChatPresenter by giving GroupChatModule a FirestoreInteractor and a
 * CarbonTelemetryListener, each taken from its provider at the moment get() runs. Each get() call
 * fetches both dependencies again and invokes the module method again. The result is checked for
 * null before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.groupchat;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupChatModule_ProvideGroupChatToolbarPresenterFactory implements Provider<GroupChatPresenter> {
  private final GroupChatModule module;

  private final Provider<FirestoreInteractor> firestoreInteractorProvider;

  /**
   * Telemetry listener passed to the module alongside the Firestore interactor; the module method
   * decides how the presenter receives it.
   */
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public GroupChatModule_ProvideGroupChatToolbarPresenterFactory(GroupChatModule module,
      Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.firestoreInteractorProvider = firestoreInteractorProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static GroupChatModule_ProvideGroupChatToolbarPresenterFactory create(
      GroupChatModule module, Provider<FirestoreInteractor> firestoreInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new GroupChatModule_ProvideGroupChatToolbarPresenterFactory(module, firestoreInteractorProvider, telemetryProvider);
  }

  public static GroupChatPresenter provideGroupChatToolbarPresenter(GroupChatModule instance,
      FirestoreInteractor firestoreInteractor, CarbonTelemetryListener telemetry) {
    GroupChatPresenter presenter = instance.provideGroupChatToolbarPresenter(firestoreInteractor, telemetry);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public GroupChatPresenter get() {
    // The Firestore interactor is fetched before the telemetry listener, following argument
    // evaluation order.
    return provideGroupChatToolbarPresenter(module, firestoreInteractorProvider.get(), telemetryProvider.get());
  }
}
