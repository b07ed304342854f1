/*
 * View contract the overview presenter drives: it toggles the join button, shows the invite-only
 * dialog, fills in description and event details, and closes the screen. Errors are reported as
 * snackbars, either from a string resource or as text that may stay up indefinitely.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * The preview of an event or community before it is joined.
 */
public interface EventOverviewView extends BaseToolbarFragmentView {
    void updateButtonJoinVisibility(boolean isNotAttended);

    void showInviteOnlyDialog(boolean isCommunity);

    void updateEventOverview(Description description);

    void updateEventDetail(Event event);

    void closeEventOverviewScreen();

    void onNavigationClick();

    void showSnackbarError(@StringRes int messageRes);

    void showSnackbarError(String message, boolean indefinite);
}
