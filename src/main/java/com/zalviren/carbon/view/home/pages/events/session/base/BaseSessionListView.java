/*
 * Declares what a session list screen must offer its presenter: updating or removing one row and
 * showing the conflict dialog, the join error dialog and snackbar errors.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

/**
 * A list of sessions with a join (+) button on each row.
 */
public interface BaseSessionListView extends BaseListFragmentView<Session> {
    boolean updateItem(Object object, boolean isRemoved);

    void showSessionConflictDialog(String title, String description, ArrayList<ConflictedSession> conflictedSessionList);

    void showSessionJoinErrorDialog(String title, String description);

    /**
     * Two overloads: a string resource id or a ready message text.
     */
    void showSnackbarError(@StringRes int messageRes);

    void showSnackbarError(String message);
}
