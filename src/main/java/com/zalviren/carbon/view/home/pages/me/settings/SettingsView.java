package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import io.reactivex.Single;

/**
 * Calls SettingsPresenterImpl makes into the settings page.
 */
public interface SettingsView extends BaseToolbarFragmentView {

    void goToSplash();

    /**
     * Asks the user for the password again; emits what was typed.
     */
    Single<String> getPasswordFromUser();

    void signInGooglePlus(Intent signInIntent);

    BaseActivity getBaseActivity();

    BaseFragment getSelf();
}
