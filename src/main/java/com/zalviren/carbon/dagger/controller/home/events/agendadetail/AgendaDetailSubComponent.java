/*
 * Child graph for an agenda entry's detail screens, built with AgendaDetailModule. It injects the
 * people, session detail and toolbar fragments, plus three list fragments from the customdetail
 * package.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.PeopleFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AgendaDetailModule.class)
public interface AgendaDetailSubComponent {
  void inject(PeopleFragment fragment);

  /**
   * LocationListFragment, ItemListFragment and PropertyListFragment are also injected by
   * CustomItemDetailSubComponent, so whatever they inject must resolve in both graphs.
   */
  void inject(LocationListFragment fragment);

  void inject(ItemListFragment fragment);

  void inject(PropertyListFragment fragment);

  void inject(SessionDetailFragment fragment);

  void inject(AgendaDetailToolbarFragment fragment);
}
