package com.zalviren.carbon.view.welcome

import com.drarerex.frame.view.activity.BaseActivityView

interface WelcomeView : BaseActivityView
