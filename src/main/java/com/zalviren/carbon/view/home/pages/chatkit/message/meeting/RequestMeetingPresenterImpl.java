package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import org.joda.time.DateTimeZone;

/**
 * Presenter for the propose meeting screen
 */

public class RequestMeetingPresenterImpl extends BaseToolbarFragmentPresenterImpl<RequestMeetingView>
        implements RequestMeetingPresenter {

    private final FirestoreInteractor firestoreInteractor;
    private final MeetingInteractor meetingInteractor;

    public RequestMeetingPresenterImpl(FirestoreInteractor firestoreInteractor,
                                       MeetingInteractor meetingInteractor) {
        this.firestoreInteractor = firestoreInteractor;
        this.meetingInteractor = meetingInteractor;
    }

    @Override
    public void attachView(RequestMeetingView view, CompositeDisposable disposables) {
        super.attachView(view, disposables);
    }

    /**
     * Set up the view with default meeting settings for the target user
     *
     * @param targetId  the target userId
     * @param conversationId the conversationId for the query
     */
    @Override
    public void executeProposeMeeting(long targetId, String conversationId) {

        // Get the target user's information
        try (Realm realm = Realm.getDefaultInstance()) {

            // Long.valueOf selects the Long overload of equalTo for the id field.
            User targetUser = realm.where(User.class)
                    .equalTo("id", Long.valueOf(targetId))
                    .findFirst();

            if (targetUser != null) {
                // The current session user is dereferenced without a check, so a session must
                // exist.
                User user = SessionManager.getCurrentUser();

                // The copy is taken because the realm closes at the end of this block. Only the
                // copy's values may be read afterwards.
                targetUser = RealmInteractorImpl.copyObjectProperties(realm, targetUser);
                // A failed copy falls through to the error state, the same as a missing user.
                if (targetUser != null) {
                    // Generate the default meeting name from the current user and targetuser information
                    String defaultMeetingName = ResourceHelper.getString(
                            R.string.meeting_name_holder,
                            user.getFirstName(),
                            targetUser.getFirstName());
                    // set the meeting name, time zone, and duration (15 minutes)
                    view.setupView(defaultMeetingName, DateTimeZone.getDefault().toString(), 900000L);
                    // This return is the only path that skips onErrorState.
                    return;
                }
            }

            // if the target user is not available, go to error state
            view.onErrorState();
        }
    }

    /**
     * Trigger the datetimePickerDialog on the layout
     *
     * @param dialogManager used to show the dialog
     */
    @Override
    public void openDateTimeDialog(DialogManager dialogManager) {
        // The time picker opens only after a date is chosen. The two values are added, then
        // divided by 1000, e.g. 1700000000000 + 36000000 gives 1700036000.
        Single<Long> datetimeSingle = dialogManager.showDatePicker()
                .flatMap(date -> dialogManager.showTimePicker()
                        .map(time -> (date + time) / 1000L));

        FrameSingleObserver<Long> observer = new FrameSingleObserver<Long>() {
            @Override
            public void onSuccess(Long startTime) {
                super.onSuccess(startTime);
                view.setDateAndTime(startTime);
            }
        };
        datetimeSingle.subscribe(observer);

        // The observer is tracked so it is disposed with the presenter. The cast requires
        // FrameSingleObserver to be Disposable.
        addDisposable((Disposable) observer);
    }

    /**
     * Execute the create meeting request through meetingInteractor
     * and navigate back once it completes
     * @param targetId     the id of the user to propose the meeting to
     * @param conversationId the conversationId for the query
     * @param name the name to set for this meeting
     * @param startTime the start time of this meeting
     * @param duration the meeting duration in minutes
     * @param location the location of this meeting
     * @param timezone     the timezone of this meeting
     */
    @Override
    public void proposeMeeting(long targetId, String conversationId, String name, long startTime, long duration, String location, String timezone) {

        Completable completable = meetingInteractor.proposeMeeting(targetId,
                conversationId,
                name, startTime,
                duration, location, timezone);

        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();

                // The screen closes only after the request completes. The duration was already
                // converted to minutes by the fragment.
                view.onNavigationClick();
            }
        };
        completable.subscribe(observer);
        // The observer is tracked so the request is disposed with the presenter.
        addDisposable((Disposable) observer);
    }
}
