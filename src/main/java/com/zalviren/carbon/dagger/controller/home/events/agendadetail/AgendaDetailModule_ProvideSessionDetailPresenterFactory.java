/*
 * Supplies SessionDetailPresenter instances, the only binding in this module that needs no
 * EventInteractor. Each get call resolves a SessionInteractor and passes it to
 * AgendaDetailModule.provideSessionDetailPresenter, which constructs a new
 * SessionDetailPresenterImpl. A null result is rejected before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AgendaDetailModule_ProvideSessionDetailPresenterFactory
		implements Provider {
	private final AgendaDetailModule module;

	private final Provider<SessionInteractor> sessionInteractorProvider;

	/**
	 * Stores the module and the session provider; the interactor is not resolved here.
	 */
	public AgendaDetailModule_ProvideSessionDetailPresenterFactory(
			AgendaDetailModule module,
			Provider<SessionInteractor> sessionInteractorProvider) {
		this.module = module;
		this.sessionInteractorProvider = sessionInteractorProvider;
	}

	public static AgendaDetailModule_ProvideSessionDetailPresenterFactory create(
			AgendaDetailModule module,
			Provider<SessionInteractor> sessionInteractorProvider) {
		return new AgendaDetailModule_ProvideSessionDetailPresenterFactory(
				module, sessionInteractorProvider);
	}

	/**
	 * Static path for a caller that already holds the session interactor.
	 */
	public static SessionDetailPresenter provideSessionDetailPresenter(
			AgendaDetailModule instance, SessionInteractor sessionInteractor) {
		SessionDetailPresenter presenter =
				instance.provideSessionDetailPresenter(sessionInteractor);
		// Throws if the module method returned null.
		Preconditions.checkNotNullFromProvides(presenter);
		return presenter;
	}

	@Override
	public SessionDetailPresenter get() {
		// Resolves the session interactor afresh on each call, then delegates to the static
		// helper.
		return provideSessionDetailPresenter(module,
				sessionInteractorProvider.get());
	}
}
