package com.zalviren.carbon.view.home.pages.shake.location;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

public interface LocationView extends BaseToolbarFragmentView {

    /**
     * Lists the others who shook in the same room.
     */
    void openShakerResults(String roomId, ArrayList<Long> userIds);

    void onErrorState(String message);
}
