/*
 * Actions the connection profile asks of its presenter: load the connection by id, toggle the
 * bookmark, save a note, export the contact, start a chat or a meeting request, and find shared
 * events.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.app.Activity;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface ConnectionDetailPresenter extends BaseToolbarFragmentPresenter<ConnectionDetailView> {

    void executeConnection(long connectionId);

    void updateBookmarkStatus(long connectionId, boolean bookmark);

    void exportConnection(Activity context, User user);

    void messageConnection(long connectionId);

    void requestMeeting(long connectionId);

    void updateNote(long connectionId, String note);

    void checkEventListTogether(Connection connection);
}
