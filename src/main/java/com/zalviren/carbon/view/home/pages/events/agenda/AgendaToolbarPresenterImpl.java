/*
 * Builds the agenda toolbar for one component: it loads tracks, shows the name and tracks, lays
 * out a strip of calendar days, picks one day and hands it to the view pager. One Realm instance
 * is opened in attachView and closed in detachView, and every query here goes through that field,
 * so executeComponent works only between those calls. The strip spans the component's sessions,
 * padded toward MIN_DAY_COUNT days; without sessions it uses the event location dates, and without
 * those a week around today.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NullNumberUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AgendaToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<AgendaToolbarView>
        implements AgendaToolbarPresenter {

    /**
     * Target strip length: shorter session or event spans are padded, and the today fallback uses
     * exactly this many days.
     */
    protected static final int MIN_DAY_COUNT = 7;

    private Realm realm;

    private EventInteractor eventInteractor;

    public AgendaToolbarPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    /**
     * Treats the first and last results as the earliest and latest sessions; no sessions yields an
     * empty list, which selectCalendarDay fills from its fallbacks.
     */
    private SingleSource buildSessionCalendarItems(String timeZone, RealmResults realmResults) throws Exception {
        List<CalendarItem> dayList = new ArrayList<>();

        if (ListUtils.isNotEmpty((List) realmResults)) {

            int backDays = 0;

            Session firstSession = (Session) realmResults.get(0);
            Session endOfSession = (Session) realmResults.get(realmResults.size() - 1);
            if (firstSession != null && endOfSession != null) {
                DateTime currentDate = DateHelper.toDateTimeInZone(firstSession.getStartTime(), timeZone);
                DateTime currentEndDate = DateHelper.toDateTimeInZone(endOfSession.getStartTime(), timeZone);
                int listCount = DateHelper.absoluteDaysBetween(currentDate, currentEndDate) + 1;
                int diff = MIN_DAY_COUNT - listCount;

                // Spans under MIN_DAY_COUNT days get diff / 2 extra days on each side: a 3-day
                // span gives diff 4, backDays 2, listCount 5, and offsets -3..5, so 9 days.
                if (diff > 0) {
                    backDays = diff / 2;
                    listCount += backDays;
                    backDays *= -1;
                }

                // backDays - 1 is the inclusive first offset and listCount + 1 the exclusive end,
                // adding one more day before and after; a 10-day span gives offsets -1..10, 12
                // days.
                dayList.addAll(prepareCalendarList(currentDate, backDays - 1, listCount + 1));
            }
        }
        return Single.just(dayList);
    }

    private Single<Day> calculateCalendar(Component component, String timeZone) {
        return eventInteractor.getComponentSessions(realm, component.getId())
                .flatMap(realmResults -> buildSessionCalendarItems(timeZone, realmResults))
                .flatMap(iterable -> selectCalendarDay(timeZone, component, (ArrayList) iterable));
    }


    /**
     * Fills the incoming list in place when it is empty, then sends the list and chosen index to
     * the view and emits the selected Day.
     */
    private SingleSource selectCalendarDay(String timeZone, Component component, ArrayList dayList) throws Exception {
        boolean hasTrackDay = false;
        int selectedIndex = -1;

        if (ListUtils.isNotEmpty(dayList)) {
            Day todayDay = DateHelper.getToday(timeZone);

            int displayDayIndex = -1;
            for (int i = 0, c = dayList.size(); i < c; i++) {
                CalendarItem calendarItem = (CalendarItem) dayList.get(i);

                Day day = calendarItem.getDay();
                // Each day's window runs from its midnight to one second before the next, in epoch
                // seconds to match startTime; days with sessions become selectable, and the lowest
                // DateHelper.dayDifference(today, day) wins, the earlier index on ties.
                RealmResults componentSessionResults = realm.where(Session.class)
                        .equalTo("componentId", component.getId())
                        .between("startTime", day.getDateTime().getMillis() / 1000L, day.getDateTime().plusDays(1).minusSeconds(1).getMillis() / 1000L)
                        .findAll();
                if (ListUtils.isNotEmpty(componentSessionResults)) {
                    calendarItem.setSelectionActive(true);
                    int diffDayTime = DateHelper.dayDifference(todayDay, day);
                    if (selectedIndex == -1 || diffDayTime < displayDayIndex) {
                        selectedIndex = i;
                        displayDayIndex = diffDayTime;
                    }
                } else {
                    calendarItem.setSelectionActive(false);
                }
            }
        } else {
            // In case no sessions are available, rely on event start and end dates

            Event event = component.getEvent(realm);
            if (event != null) {
                EventLocation eventLocation = event.getEventLocation();
                if (eventLocation != null) {
                    Long startTime = eventLocation.getStartTime();
                    Long endTime = eventLocation.getEndTime();
                    if (!NullNumberUtils.isPositive(startTime) || !NullNumberUtils.isPositive(endTime)) {
                        // Without valid dates, default to a single day four days from now
                        startTime = DateHelper.todayEpochSeconds() + (86_400L * 4);
                        endTime = startTime;
                    }

                    DateTime currentDate = DateHelper.toDateTimeInZone(startTime, timeZone);
                    DateTime currentEndDate = DateHelper.toDateTimeInZone(endTime, timeZone);
                    int listCount = DateHelper.absoluteDaysBetween(currentDate, currentEndDate) + 1;
                    int diff = MIN_DAY_COUNT - listCount;

                    // Short spans are padded only before the start, and the selected index lands
                    // on the start day: a one-day event gives diff 6, a list starting 6 days
                    // earlier of 7 days, and index 6. Spans of 7 or more days show as they are,
                    // with the first day selected.
                    if (diff > 0) {
                        selectedIndex = diff;
                        currentDate = currentDate.minusDays(selectedIndex);
                        listCount += selectedIndex;
                    } else {
                        selectedIndex = 0;
                    }

                    dayList.addAll(prepareCalendarList(currentDate, 0, listCount));

                    hasTrackDay = true;
                }
            }

            if (!hasTrackDay) {
                // Show a week around today with today selected
                selectedIndex = 3;
                DateTime currentDate = DateHelper.getToday(timeZone).getDateTime();
                currentDate = currentDate.minusDays(3);
                dayList.addAll(prepareCalendarList(currentDate, 0, MIN_DAY_COUNT));
            }
        }

        ((AgendaToolbarView) view).initCalendar(dayList, selectedIndex);

        // Read after initCalendar, so the view and the pager share the same selection.
        Day selectedDay = ((CalendarItem) dayList.get(selectedIndex)).getDay();
        return Single.just(selectedDay);
    }

    private Single<ArrayList<Track>> fetchComponentTrackList(Component component) {
        return eventInteractor.getComponentTracks(realm, component.getId())
                .flatMap(this::copyTrackResults);
    }

    /**
     * Toolbar name and tracks are set before the calendar work starts, so they are already shown
     * if the calendar step fails.
     */
    private SingleSource applyToolbarAndCalculateCalendar(Component component, String timeZone, ArrayList trackList) throws Exception {
        ((AgendaToolbarView) view).setToolbarData(component.getName(), trackList);

        return calculateCalendar(component, timeZone);
    }

    /**
     * The view provides the Completable that ends the chain built in executeComponent.
     */
    private CompletableSource setupComponentViewPager(Component component, Day selectedDay) throws Exception {
        return ((AgendaToolbarView) view).setupViewPager(component.getEventId(),
                component.isSessionReminderEnabled(),
                selectedDay);
    }

    /**
     * Tracks are turned into an ArrayList by copyArrayListProperties through the presenter's Realm
     * before reaching the toolbar.
     */
    private SingleSource copyTrackResults(RealmResults realmResults) throws Exception {
        ArrayList resultList = RealmInteractorImpl.copyArrayListProperties(realm, realmResults);
        return Single.just(resultList);
    }

    /**
     * i is the first day offset from currentDate, inclusive, and listCount the exclusive end; each
     * date is moved to the start of its day in currentDate's zone, and i >= listCount returns an
     * empty list.
     */
    private List<CalendarItem> prepareCalendarList(DateTime currentDate, int i, int listCount) {
        List<CalendarItem> dayList = new ArrayList<>();
        while (i < listCount) {
            // Add a calendar item for each day in range
            DateTime date = currentDate.plusDays(i).withTimeAtStartOfDay();
            Day day = new Day(date);
            dayList.add(new CalendarItem(day));
            i++;
        }
        return dayList;
    }

    @Override
    public void detachView(boolean retainInstance) {
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executeComponent(long componentId, String timeZone) {
        // Read synchronously on the caller's thread; a missing component shows a retry message
        // instead of starting the chain.
        Component component = ComponentHelper.getComponent(realm, componentId);
        if (component != null) {
            // Stages run in order: tracks, then toolbar and calendar, then the view pager with the
            // chosen day.
            Completable completable = fetchComponentTrackList(component)
                    .flatMap(trackList -> applyToolbarAndCalculateCalendar(component, timeZone, (ArrayList) trackList))
                    .flatMapCompletable(day -> setupComponentViewPager(component, (Day) day));
            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
            completable.subscribe(observer);
            addDisposable(observer);
        } else {
            view.onErrorState(ResourceHelper.getString(R.string.please_try_again));
        }
    }

    @Override
    public void attachView(AgendaToolbarView view, CompositeDisposable compositeDisposable) {
        // Opens the Realm every query here uses; it is closed again in detachView through
        // closeRealmInstance.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }
}
