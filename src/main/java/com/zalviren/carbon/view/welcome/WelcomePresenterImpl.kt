package com.zalviren.carbon.view.welcome

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl

/**
 * Presenter of the welcome host; it holds what the sign-in paths work with.
 */
class WelcomePresenterImpl(
    private val sessionManager: SessionManager,
    private val userInteractor: UserInteractor,
    private val linkedInAuthInteractor: LinkedInAuthInteractor,
    private val singleSignOnInteractor: SingleSignOnInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseActivityPresenterImpl<WelcomeView>(), WelcomePresenter
