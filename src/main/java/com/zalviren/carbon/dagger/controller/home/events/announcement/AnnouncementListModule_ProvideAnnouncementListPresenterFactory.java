/*
 * Builds an AnnouncementListPresenter on request by taking an EventInteractor from its provider
 * and passing it to AnnouncementListModule.provideAnnouncementListPresenter, refusing a null
 * result. The constructor or create only stores the module and the provider, so nothing is
 * resolved until get() runs. The static provideAnnouncementListPresenter does the module call and
 * null check for callers that already hold an interactor.
 */
package com.zalviren.carbon.dagger.controller.home.events.announcement;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnnouncementListModule_ProvideAnnouncementListPresenterFactory implements Provider {
  private final AnnouncementListModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public AnnouncementListModule_ProvideAnnouncementListPresenterFactory(AnnouncementListModule module,Provider<EventInteractor> eventInteractorProvider) {
  this.module=module;
  this.eventInteractorProvider=eventInteractorProvider;
  }

  public static AnnouncementListModule_ProvideAnnouncementListPresenterFactory create(AnnouncementListModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new AnnouncementListModule_ProvideAnnouncementListPresenterFactory(module,eventInteractorProvider);  
  }

  
  public static AnnouncementListPresenter provideAnnouncementListPresenter(AnnouncementListModule instance,EventInteractor eventInteractor) {
      AnnouncementListPresenter result= instance.provideAnnouncementListPresenter(eventInteractor);

      // Throws a NullPointerException if the module method returned null, so a missing presenter
      // fails here at injection time instead of at its first use.
      Preconditions.checkNotNullFromProvides(result);
      return result;
   }

    @Override
    public AnnouncementListPresenter get() {
        return provideAnnouncementListPresenter(this.module,eventInteractorProvider.get());
    }
}
