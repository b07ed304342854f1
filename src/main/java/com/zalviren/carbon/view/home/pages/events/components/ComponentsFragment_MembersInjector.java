/*
 * Dagger member injector for ComponentsFragment. injectMembers asks its provider for a
 * ComponentsPresenter and writes it into the fragment's presenter field, and the static
 * injectPresenter does that single assignment on its own.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComponentsFragment_MembersInjector implements MembersInjector<ComponentsFragment> {
  private final Provider<ComponentsPresenter> presenterProvider;

  public ComponentsFragment_MembersInjector(Provider<ComponentsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ComponentsFragment> create(Provider<ComponentsPresenter> presenterProvider) {
    return new ComponentsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ComponentsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ComponentsFragment instance, ComponentsPresenter presenter) {
    // The direct assignment requires the field to be visible within this package.
    instance.presenter = presenter;
  }
}
