/*
 * Declares what the search presenter calls back on its screen. That covers moving to home, a
 * connection, a map region or a user dialog, and taking the event's timezone and track list. It
 * also covers session conflict and join error dialogs, swapping single items in the result list,
 * and snackbars by resource or by text.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Track;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

/**
 * The event's global search: sessions, people, announcements, items, social accounts and
 * locations found by a word, with a filter of types and tracks.
 */
public interface GlobalSearchToolbarView extends BaseListFragmentView<GlobalSearchItem> {
    void checkAction(Attendee attendee);

    void goToHome();

    void openConnectionDetail(long connectionId);

    void openMapDetail(long componentId, Region region, Map map, long eventId, String timeZone);

    void openUserDialog(Attendee attendee, long contactId);

    /**
     * This and setTrackList take what prepareSearchEnvironment reads for the event: its timezone
     * and its tracks.
     */
    void setTimezone(String timezone);

    void setTrackList(ArrayList<Track> trackArrayList);

    /**
     * The conflicted sessions come along with the title and description, so the dialog can list
     * them.
     */
    void showSessionConflictDialog(String title, String description, ArrayList<ConflictedSession> conflictedSessionList);

    void showSessionJoinErrorDialog(String title, String description);

    boolean updateItem(Object item);

    boolean updateItem(GlobalSearchItem newItem, boolean removeOldIfSelected);

    BaseActivity getBaseActivity();

    void showSnackbar(@StringRes int messageRes);

    void showSnackbarError(@StringRes int messageRes);

    void showSnackbarError(String message);
}
