/*
 * Contract of the sign-up and profile form: fill it from a User, set the avatar URL, go back or go
 * to the splash, and expose the fragment through getSelf.
 */
package com.zalviren.carbon.view.welcome.info;

import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * The sign-up and profile form.
 */
public interface UserInfoFragmentView extends BaseToolbarFragmentView {
    void goBack();

    void setPhotoUrl(String photoUrl);

    void fillUserInfo(User user);

    void goToSplash();

    BaseFragment getSelf();
}
