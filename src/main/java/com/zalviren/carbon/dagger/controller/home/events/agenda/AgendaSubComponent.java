/*
 * Child graph for the agenda page that injects the all-sessions list, toolbar and personal list
 * fragments. It also creates the nested agenda detail graph from an AgendaDetailModule.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AgendaModule.class)
public interface AgendaSubComponent {
  void inject(AgendaListFragment fragment);

  void inject(AgendaToolbarFragment fragment);

  void inject(MyAgendaListFragment fragment);

  /**
   * The detail graph inherits AgendaModule's bindings along with those of every ancestor.
   */
  AgendaDetailSubComponent createAgendaDetailSubComponent(AgendaDetailModule module);
}
