package com.zalviren.carbon.view.home.pages.me;

import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * Calls MeToolbarPresenterImpl makes into the Me page.
 */
public interface MeToolbarView extends BaseToolbarFragmentView {

    /**
     * The signed-in user, with the accounts set.
     */
    void updateUserView(User user);

    void openEditMode();
}
