package com.zalviren.carbon.view.home.pages.events.agenda;

import com.zalviren.carbon.model.entity.Track;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import io.reactivex.Completable;

import java.util.ArrayList;

/**
 * The agenda: a strip of days, the tabs "All sessions" and "My agenda", and a track filter.
 */
public interface AgendaToolbarView extends BaseToolbarFragmentView {
    void setToolbarData(String title, ArrayList<Track> trackList);

    /**
     * The days of the strip (CalendarItem), with the one at selectedIndex selected.
     */
    void initCalendar(ArrayList dayList, int selectedIndex);

    Completable setupViewPager(long eventId, boolean isSessionReminderEnabled, Day selectedDay);

    void onErrorState(String message);
}
