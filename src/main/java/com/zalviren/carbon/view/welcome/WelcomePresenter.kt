package com.zalviren.carbon.view.welcome

import com.drarerex.frame.view.activity.BaseActivityPresenter

interface WelcomePresenter : BaseActivityPresenter<WelcomeView>
