/*
 * Keeps the meeting list of one connection in step with Realm. attachView opens a realm, and
 * fetchMeetingList queries it for all connection meetings and registers a change listener on the
 * results. The first load and every change run fillMeetingList, which keeps the meetings whose
 * source or target is the user, sorts them by start time, and shows either the list or the no-data
 * state. detachView removes the listener before it closes the realm.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The meetings with one connection, read from Realm and refilled on every change, earliest first.
 */
public class MeetingListPresenterImpl extends BaseListFragmentPresenterImpl<Meeting, MeetingListView> implements MeetingListPresenter {

    private Realm realm;
    private RealmResults<Meeting> meetingResults;
    private long userId;

    public MeetingListPresenterImpl() {
    }

    @Override
    public void attachView(MeetingListView view, CompositeDisposable compositeDisposable) {
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        RealmInteractorImpl.removeAllChangeListeners(meetingResults);
        RealmInteractorImpl.closeRealmInstance(realm);
    }

    @Override
    public void fetchMeetingList(long userId) {
        this.userId = userId;
        // Removes the listener from any earlier results, so calling fetchMeetingList again does
        // not stack listeners.
        RealmInteractorImpl.removeAllChangeListeners(meetingResults);
        meetingResults = ConnectionHelper.getAllConnectionMeetingList(realm);
        meetingResults.addChangeListener(this::fillMeetingList);
        fillMeetingList(meetingResults);
    }

    private void fillMeetingList(RealmResults<Meeting> meetings) {
        ArrayList<Meeting> meetingList = new ArrayList<>();
        for (Meeting meeting : meetings) {
            // A meeting passes when the user is on either side. For userId 42, meetings 42→7 and
            // 7→42 both pass, and 7→9 does not.
            if (meeting.getSourceId() == userId || meeting.getTargetId() == userId) {
                meetingList.add(RealmInteractorImpl.copyObjectProperties(realm, meeting));
            }
        }
        // Earliest start first: start times 300, 100 and 200 come out as 100, 200, 300.
        Collections.sort(meetingList, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
        view.fillItemList(meetingList);
        if (meetingList.isEmpty()) {
            view.onNoDataState();
        } else {
            view.onContentState();
        }
    }
}
