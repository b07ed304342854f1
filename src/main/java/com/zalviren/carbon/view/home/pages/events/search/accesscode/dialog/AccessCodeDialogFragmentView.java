package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView;

/**
 * The dialog that finds a private event by its access code.
 */
public interface AccessCodeDialogFragmentView extends BaseDialogFragmentView {
    void closeParentScreen();

    void openEventOverview(Event event);

    void showEditTextError(String message);

    void showSnackbar(String message);
}
