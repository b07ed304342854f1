/*
 * Supplies the group chat presenter, combining a Firestore interactor with a telemetry listener
 * from the dependency graph.
 */
package com.zalviren.carbon.dagger.controller.home.events.groupchat;

import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenter;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class GroupChatModule {
  /**
   * Dagger picks this method by its return type, GroupChatPresenter, not by its name.
   */
  @Provides
  GroupChatPresenter provideGroupChatToolbarPresenter(FirestoreInteractor firestoreInteractor, CarbonTelemetryListener telemetry) {
    return new GroupChatPresenterImpl(firestoreInteractor, telemetry);
  }
}
