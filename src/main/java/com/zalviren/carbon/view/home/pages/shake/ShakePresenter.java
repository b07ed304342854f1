package com.zalviren.carbon.view.home.pages.shake;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface ShakePresenter extends BaseToolbarFragmentPresenter<ShakeView> {

    /**
     * The phone was shaken (or the shake button pressed).
     */
    void onShake();
}
