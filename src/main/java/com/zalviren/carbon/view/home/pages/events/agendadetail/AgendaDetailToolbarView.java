package com.zalviren.carbon.view.home.pages.events.agendadetail;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

/**
 * The session page: header, join and leave with a reminder, note, calendar export, watch buttons,
 * and the tabs Details and People.
 */
public interface AgendaDetailToolbarView extends BaseToolbarFragmentView {
    Session getSession();

    void setupView(Session session);

    void updateSession(Session session, boolean isJoinUpdate);

    void showSessionConflictDialog(String title, String description, ArrayList<ConflictedSession> conflictedSessionList);

    void showSessionJoinErrorDialog(String message);

    BaseActivity getBaseActivity();

    boolean onBackPressed();

    void activityBackPress();

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int messageRes);

    void showSnackbarError(String message);
}
