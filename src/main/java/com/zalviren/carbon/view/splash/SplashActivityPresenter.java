/*
 * Splash screen presenter type; it adds no methods to its base.
 */
package com.zalviren.carbon.view.splash;

import com.drarerex.frame.view.activity.BaseActivityPresenter;

public interface SplashActivityPresenter extends BaseActivityPresenter<SplashActivityView> {
}
