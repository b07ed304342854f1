/*
 * Dagger module for the welcome flow that builds the user-info, password and forgot-password
 * presenters. One UserInteractor, scoped to WelcomeScope, is made from the session manager, Realm
 * interactor, telemetry listener and a deferred network manager. The user-info and forgot-password
 * presenters both receive that interactor, so they share one instance within the scope. The
 * presenters are unscoped, so each injection gets a new one, and the password presenter takes no
 * dependencies.
 */
package com.zalviren.carbon.dagger.controller.welcome

import com.zalviren.carbon.dagger.scope.WelcomeScope
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.realm.RealmInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.CarbonNetworkManager
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragmentPresenter
import com.zalviren.carbon.view.welcome.forgot.ForgotPasswordFragmentPresenterImpl
import com.zalviren.carbon.view.welcome.info.UserInfoFragmentPresenter
import com.zalviren.carbon.view.welcome.info.UserInfoFragmentPresenterImpl
import com.zalviren.carbon.view.welcome.password.PasswordFragmentPresenter
import com.zalviren.carbon.view.welcome.password.PasswordFragmentPresenterImpl
import dagger.Module
import dagger.Provides
import io.reactivex.Single
import javax.inject.Inject

/**
 * The network manager comes in as a Single, and provideUserInteractor maps it to its userService
 * without subscribing. The service is only fetched when the interactor subscribes to the resulting
 * Single, and an error from the source Single reaches that subscriber unchanged.
 */
@Module
class WelcomeControllerModule {

    /**
     * Provide an instance of [UserInteractor] on the fly.
     *
     */
    @WelcomeScope
    @Provides
    @Inject
    fun provideUserInteractor(
        sessionManager: SessionManager,
        realmInteractor: RealmInteractor,
        carbonNetworkManagerSingle: Single<CarbonNetworkManager>,
        telemetry: CarbonTelemetryListener
    ): UserInteractor =
        UserInteractorImpl(sessionManager, realmInteractor, carbonNetworkManagerSingle.flatMap { t -> Single.just(t.userService) }, telemetry)

    /**
     * Provide an instance of [UserInfoFragmentPresenter] on the fly.
     */
    @Provides
    fun provideUserInfoFragmentPresenter(sessionManager: SessionManager, userInteractor: UserInteractor, linkedInAuthInteractor: LinkedInAuthInteractor, telemetry: CarbonTelemetryListener): UserInfoFragmentPresenter =
        UserInfoFragmentPresenterImpl(sessionManager, userInteractor, linkedInAuthInteractor, telemetry)


    /**
     * Provide an instance of [PasswordFragmentPresenter] on the fly.
     */
    @Provides
    fun providePasswordFragmentPresenter(): PasswordFragmentPresenter =
        PasswordFragmentPresenterImpl()

    /**
     * Provide an instance of [ForgotPasswordFragmentPresenter] on the fly.
     */
    @Provides
    fun provideForgotPasswordFragmentPresenter(userInteractor: UserInteractor): ForgotPasswordFragmentPresenter =
        ForgotPasswordFragmentPresenterImpl(userInteractor)

}
