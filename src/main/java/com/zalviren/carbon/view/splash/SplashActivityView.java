/*
 * Splash screen view: an update dialog returned as a Completable, and three navigation targets.
 */
package com.zalviren.carbon.view.splash;

import com.drarerex.frame.view.activity.BaseActivityView;

import io.reactivex.Completable;

public interface SplashActivityView extends BaseActivityView {

    Completable showUpdateAppDialog(String url);

    void goToHome();

    void goToSplash();

    void goToWelcome();
}
