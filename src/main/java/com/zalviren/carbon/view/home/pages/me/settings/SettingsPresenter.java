/*
 * Four operations beyond the toolbar presenter base: checking deletion, logging out, receiving
 * forwarded activity results and sending an app-review answer with its comment.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

/**
 * Calls the settings page makes into its presenter.
 */
public interface SettingsPresenter extends BaseToolbarFragmentPresenter<SettingsView> {

    void checkDelete();

    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sendAppReview(boolean response, String comment);
}
