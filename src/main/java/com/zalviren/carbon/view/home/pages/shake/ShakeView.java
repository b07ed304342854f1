package com.zalviren.carbon.view.home.pages.shake;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface ShakeView extends BaseToolbarFragmentView {

    /**
     * Looks for the room of where the user is.
     */
    void openLocationPage();
}
