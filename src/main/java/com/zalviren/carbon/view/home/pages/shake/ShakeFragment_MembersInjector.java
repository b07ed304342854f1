/*
 * Fills the two @Inject fields of ShakeFragment. injectMembers asks each Provider for a value and
 * assigns it straight to the field, so those fields must stay non-private. The static inject
 * methods set one field each and can be called without an injector instance.
 */
package com.zalviren.carbon.view.home.pages.shake;

import com.drarerex.frame.provider.manager.FrameActivityManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShakeFragment_MembersInjector implements MembersInjector<ShakeFragment> {
  private final Provider<ShakePresenter> presenterProvider;

  private final Provider<FrameActivityManager> frameActivityManagerProvider;

  public ShakeFragment_MembersInjector(Provider<ShakePresenter> presenterProvider, Provider<FrameActivityManager> frameActivityManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.frameActivityManagerProvider = frameActivityManagerProvider;
  }

  public static MembersInjector<ShakeFragment> create(Provider<ShakePresenter> presenterProvider, Provider<FrameActivityManager> frameActivityManagerProvider) {
    return new ShakeFragment_MembersInjector(presenterProvider, frameActivityManagerProvider);
  }

  @Override
  public void injectMembers(ShakeFragment instance) {
    // Sets the presenter first, then the activity manager. Each get() may return a new or a shared
    // object, depending on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectFrameActivityManager(instance, frameActivityManagerProvider.get());
  }

  public static void injectPresenter(ShakeFragment instance, ShakePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFrameActivityManager(ShakeFragment instance, FrameActivityManager frameActivityManager) {
    instance.frameActivityManager = frameActivityManager;
  }
}
