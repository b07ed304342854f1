/*
 * Declares the actions the session page's presenter offers its AgendaDetailToolbarView: loading a
 * session by id, changing its join status with an optional reminder, saving a note, exporting to
 * the calendar, opening live or replay data and sending a watch-on-desktop link to an email
 * address. Most of them take the event id together with the session or its ids.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface AgendaDetailToolbarPresenter extends BaseToolbarFragmentPresenter<AgendaDetailToolbarView> {
    /**
     * Hands the calendar an event with the session's times.
     */
    void exportToCalendar(long eventId, Session session);

    /**
     * Opening the session clears its updated flag (the lists' badge).
     */
    void clearUpdated(Session session);

    void fetchSession(long sessionId);

    void openLiveData(long eventId, Session session);

    void openReplayData(long eventId, Session session);

    void sendWatchOnDesktopLink(long eventId, long componentId, long sessionId, String email);

    void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption reminderOption);

    void updateNote(long eventId, long componentId, long sessionId, String note);
}
