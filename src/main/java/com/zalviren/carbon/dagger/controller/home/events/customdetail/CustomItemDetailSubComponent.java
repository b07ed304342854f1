/*
 * Child graph for a custom item's detail screens, built with CustomItemDetailModule. It injects
 * the toolbar, a session list and the item, location and property list fragments.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = CustomItemDetailModule.class)
public interface CustomItemDetailSubComponent {
  void inject(CustomDetailToolbarFragment fragment);

  /**
   * SessionListFragment belongs to the events.session package but is injected here, so its
   * dependencies must resolve in this graph.
   */
  void inject(SessionListFragment fragment);

  void inject(ItemListFragment fragment);

  void inject(LocationListFragment fragment);

  void inject(PropertyListFragment fragment);
}
