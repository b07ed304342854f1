/*
 * Drives the meeting detail page from a Realm instance that attachView opens and detachView
 * closes, so the other methods only work while a view is attached. executeMeetingDetail reads the
 * meeting by id and shows either its content or the error state. updateMeetingNote writes the note
 * in a Realm transaction and then reloads through executeMeetingDetail. cancelMeeting sends the id
 * through the meeting interactor and steps back once the call completes. share passes the
 * meeting's fields to the device calendar.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

/**
 * One meeting from Realm: cancelling goes to the back end (which drops the local row), the note is
 * kept locally, and sharing puts the meeting into the calendar.
 */
public class MeetingDetailPresenterImpl extends BaseToolbarFragmentPresenterImpl<MeetingDetailView> implements MeetingDetailPresenter {

    private final MeetingInteractor meetingInteractor;
    private Realm realm;

    public MeetingDetailPresenterImpl(MeetingInteractor meetingInteractor) {
        this.meetingInteractor = meetingInteractor;
    }

    @Override
    public void attachView(MeetingDetailView view, CompositeDisposable compositeDisposable) {
        // Each attach opens its own default Realm instance, and the matching close is in
        // detachView; it is opened before the base attach runs, so it already exists for any later
        // method that reads it.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        RealmInteractorImpl.closeRealmInstance(realm);
    }

    @Override
    public void executeMeetingDetail(long meetingId) {
        // The lookup goes through RealmInteractorImpl by id. A null result means no meeting has
        // this id, and the page shows the error state instead of the content.
        Meeting meeting = RealmInteractorImpl.getAndCopyFromRealmById(realm, Meeting.class, meetingId);
        if (meeting != null) {
            view.setupView(meeting);
            view.onContentState();
        } else {
            view.onErrorState();
        }
    }

    @Override
    public void cancelMeeting(long meetingId) {
        // On completion the base observer's handling runs first, and then the page goes back after
        // a delay.
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                activityBackPressDelayed();
            }
        };
        meetingInteractor.cancelMeeting(meetingId).subscribe(observer);
        // Adding the observer to the presenter's disposables ties the request's lifetime to
        // theirs.
        addDisposable(observer);
    }

    @Override
    public void updateMeetingNote(long meetingId, String note) {
        realm.executeTransaction(r -> {
            // The query matches on the "id" field inside the transaction's own realm; if no row
            // matches, nothing is written.
            Meeting meeting = r.where(Meeting.class).equalTo("id", meetingId).findFirst();
            if (meeting != null) {
                meeting.setNote(note);
            }
        });
        // Reading the meeting again makes the view show the note that was just stored.
        executeMeetingDetail(meetingId);
    }

    @Override
    public void share(Meeting meeting, String timezone) {
        if (meeting == null) {
            return;
        }
        // The timezone argument wins when TextUtilsFrame.isNotEmpty accepts it; otherwise the
        // meeting's own zone is used.
        String tz = TextUtilsFrame.isNotEmpty(timezone) ? timezone : meeting.getTimezone();
        User currentUser = SessionManager.getCurrentUser();
        // Start and end times are multiplied by 1000 to turn seconds into milliseconds, so a start
        // of 1,700,000,000 becomes 1,700,000,000,000. The end time comes from MeetingHelper. When
        // nobody is signed in, the email passed is null.
        ShareHelper.addEventToCalendar(view.getBaseActivity(),
                meeting.getName(),
                meeting.getNote(),
                meeting.getLocation(),
                tz,
                meeting.getStartTime() * 1000L,
                MeetingHelper.getMeetingEndTime(meeting) * 1000L,
                currentUser != null ? currentUser.getEmail() : null,
                0, false);
    }
}
