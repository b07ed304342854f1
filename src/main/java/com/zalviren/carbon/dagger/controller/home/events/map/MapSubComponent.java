/*
 * Injects the two map fragments from MapModule; if both request the toolbar presenter, each gets
 * its own instance, since the binding has no scope.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.view.home.pages.events.map.MapListToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = MapModule.class)
public interface MapSubComponent {
  void inject(MapToolbarFragment fragment);

  void inject(MapListToolbarFragment fragment);
}
