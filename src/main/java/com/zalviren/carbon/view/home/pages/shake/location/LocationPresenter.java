package com.zalviren.carbon.view.home.pages.shake.location;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface LocationPresenter extends BaseToolbarFragmentPresenter<LocationView> {

    /**
     * Asks the room of the location, enters it and reads who else is in it.
     */
    void findRoom(String latitude, String longitude);
}
