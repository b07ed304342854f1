package com.zalviren.carbon.view.home.pages.me;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

/**
 * The Me page's presenter: it follows the signed-in user and hands each change to the view.
 */
public interface MeToolbarPresenter extends BaseToolbarFragmentPresenter<MeToolbarView> {
}
