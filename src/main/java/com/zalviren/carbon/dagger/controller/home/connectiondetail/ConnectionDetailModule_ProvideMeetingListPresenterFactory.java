/*
 * Yields a MeetingListPresenter straight from ConnectionDetailModule; unlike the other factories
 * in this package it needs no interactor, so the module is the only state it keeps.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionDetailModule_ProvideMeetingListPresenterFactory implements Provider<MeetingListPresenter> {
  private final ConnectionDetailModule module;

  public ConnectionDetailModule_ProvideMeetingListPresenterFactory(
      ConnectionDetailModule module) {
    this.module = module;
  }

  @Override
  public MeetingListPresenter get() {
    return provideMeetingListPresenter(module);
  }

  public static ConnectionDetailModule_ProvideMeetingListPresenterFactory create(
      ConnectionDetailModule module) {
    return new ConnectionDetailModule_ProvideMeetingListPresenterFactory(module);
  }

  public static MeetingListPresenter provideMeetingListPresenter(ConnectionDetailModule instance) {
    MeetingListPresenter presenter = instance.provideMeetingListPresenter();
    // A null from the module raises a NullPointerException here instead of handing null on to the
    // injection site.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
