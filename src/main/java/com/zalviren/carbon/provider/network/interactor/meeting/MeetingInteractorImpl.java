/*
 * Wraps the meeting API for cancelling, proposing and answering meetings, and keeps local Realm
 * data and connection data in step with each reply. Every public call first resolves the service
 * from the shared Single, sends one request, takes exactly one response or fails, then runs a
 * follow-up step. A cancel deletes the stored meeting and posts an UpdateMeetingEvent, and an
 * accepted answer reloads the accepted connections. When built with fullSync, the constructor also
 * subscribes to the current user's "meeting" node under "user_dependent" in the realtime database,
 * so a session user must already be set at that point. For that node, created entries reload all
 * accepted connections, and updated entries reload the connection on the other side of the
 * meeting.
 */
package com.zalviren.carbon.provider.network.interactor.meeting;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.event.UpdateMeetingEvent;
import com.zalviren.carbon.model.request.MeetingOfferRequest;
import com.zalviren.carbon.model.request.MeetingRespondRequest;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.service.MeetingService;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.realm.Realm;

import java.util.List;

public class MeetingInteractorImpl implements MeetingInteractor {
    private final ConnectionInteractor connectionInteractor;
    /**
     * The service arrives as a Single, so each call subscribes to it before sending anything; a
     * failure to obtain the service fails that call.
     */
    private final Single<MeetingService> meetingServiceSingle;

    public MeetingInteractorImpl(
            Single<MeetingService> meetingServiceSingle,
            ConnectionInteractor connectionInteractor,
            RealTimeManager realTimeManager) {
        // Defaults fullSync to false, so this constructor attaches no realtime listeners and
        // ignores realTimeManager.
        this(meetingServiceSingle, connectionInteractor, realTimeManager, false);
    }

    public MeetingInteractorImpl(
            Single<MeetingService> meetingServiceSingle,
            ConnectionInteractor connectionInteractor,
            RealTimeManager realTimeManager,
            boolean fullSync) {
        this.meetingServiceSingle = meetingServiceSingle;
        this.connectionInteractor = connectionInteractor;

        // Listeners are attached only when fullSync is true; this reads the session user's id,
        // which must not be null.
        if (fullSync) initChangeListeners(realTimeManager.getDatabaseReference().child("user_dependent"));
    }

    @Override
    public Completable cancelMeeting(long meetingId) {
        // singleOrError fails if the service emits no response or more than one. Local deletion
        // runs only after a successful reply, so a failed cancel leaves the stored meeting in
        // place.
        return meetingServiceSingle.flatMap(meetingService -> meetingService.cancelMeeting(meetingId).singleOrError())
                .flatMapCompletable((BaseResponse baseResponse) -> deleteMeetingLocally(meetingId, baseResponse));
    }

    @Override
    public Completable proposeMeeting(long targetId, String eventSlug, String title, long startTime,
                                      long duration, String location, String timeZone) {
        MeetingOfferRequest meetingOfferRequest = new MeetingOfferRequest();
        meetingOfferRequest.setTargetId(targetId);
        // The event slug is sent in the request's conversation id field.
        meetingOfferRequest.setConversationId(eventSlug);
        meetingOfferRequest.setName(title);
        meetingOfferRequest.setStartTime(startTime);
        meetingOfferRequest.setDuration(duration);
        meetingOfferRequest.setLocation(location);
        meetingOfferRequest.setTimezone(timeZone);

        // The reply body is discarded and nothing is written locally, so callers only learn
        // success or failure.
        return meetingServiceSingle.flatMap(meetingService -> meetingService.offerMeeting(meetingOfferRequest).singleOrError())
                .ignoreElement();
    }

    @Override
    public Completable respondMeeting(long meetingId, boolean accept) {
        MeetingRespondRequest meetingRespondRequest = new MeetingRespondRequest();
        meetingRespondRequest.setMeetingId(meetingId);
        meetingRespondRequest.setAccept(accept);

        // The refresh runs only after a successful reply; an error from either the service or the
        // refresh fails the returned Completable.
        return meetingServiceSingle.flatMap(meetingService -> meetingService.respondMeeting(meetingRespondRequest).singleOrError())
                .flatMapCompletable((BaseResponse baseResponse) -> refreshConnectionsIfAccepted(accept, baseResponse));
    }

    /**
     * Runs on the subscribing thread with its own default Realm, closed by try-with-resources; the
     * response is not inspected. If no meeting with this id is stored, nothing is posted or
     * deleted and it still completes.
     */
    private CompletableSource deleteMeetingLocally(long meetingId, BaseResponse baseResponse) throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Meeting copyToDelete = realm.where(Meeting.class).equalTo("id", meetingId).findFirst();

                    if (copyToDelete != null) {
                        // A detached copy is taken first because the managed object can no longer
                        // be read once it is deleted, and the event must still carry its fields.
                        Meeting meeting = RealmInteractorImpl.copyObjectProperties(realm, copyToDelete);
                        if (meeting != null) {
                            // The event is posted inside the transaction, before the delete below
                            // is committed.
                            BasePresenterImpl.getEventBusManager().post(new UpdateMeetingEvent(meeting, true));
                        }

                        RealmInteractorImpl.deleteCascade(realm, copyToDelete);
                    }
                }
            });
        }

        return Completable.complete();
    }

    /**
     * The response is ignored; a decline completes at once with no further network call.
     */
    private CompletableSource refreshConnectionsIfAccepted(boolean accepted, BaseResponse baseResponse) throws Exception {
        if (accepted) {
            return connectionInteractor.getAcceptedConnections().ignoreElement();
        }

        return Completable.complete();
    }

    private User getUser() {
        return SessionManager.getCurrentUser();
    }

    private void initChangeListeners(DatabaseReference userDependent) {
        DatabaseReference meetingReference = userDependent
                .child(String.valueOf(getUser().getId()))
                .child("meeting");

        // This call receives the session user's id and one more than the current chat time, and
        // runs before the listeners are attached.
        RealTimeManager.setUserBoardToLocal(meetingReference,
                ChatHelper.getNowForChat() + 1, getUser().getId());

        // The first getter handles created items and the second handles updated ones; the
        // resulting Completable is subscribed here and not returned.
        RealTimeManager.addItemChangeListenersCompletable(
                meetingReference,
                Meeting.class,
                RealTime.class,
                new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime created) {
                        // A new meeting triggers a reload of every accepted connection instead of
                        // storing the item directly.
                        return connectionInteractor.getAcceptedConnections().ignoreElement();
                    }
                },
                new OnAsyncGetter<RealTime, Completable>() {
                    // Scans the connections in order and emits the first stored meeting whose
                    // index is found using a probe Meeting that has only its id set. Whether a
                    // match is found therefore depends on how Meeting equality treats that probe.
                    // If no connection holds the meeting, the Single errors.
                    private Single<Meeting> meetingForRealTime(RealTime meetingForRT, List<Connection> connections) {
                        return Single.create((SingleEmitter<Meeting> emitter) -> {
                            Meeting meetingToFind = new Meeting();
                            meetingToFind.setId(meetingForRT.getId());

                            for (int i = 0, size = connections.size(); i < size; i++) {
                                Connection connection = connections.get(i);
                                List<Meeting> meetings = connection.getMeetings();
                                int index = ListUtils.indexOf(meetings, meetingToFind);
                                if (index != -1) {
                                    emitter.onSuccess(meetings.get(index));
                                    return;
                                }
                            }

                            // This error fails the whole update Completable for the changed item.
                            emitter.onError(new RuntimeException("meeting could not be found to update"));
                        });
                    }

                    @Override
                    public Completable onGet(RealTime updated) {
                        Meeting meeting;
                        long connectionId;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            // A detached copy is read so that its fields remain usable after this
                            // Realm closes.
                            meeting = RealmInteractorImpl.getAndCopyFromRealmById(realm, Meeting.class, updated.getId());
                            User user = getUser();

                            // the other party of the meeting, -1 when it can't be resolved locally
                            if (meeting == null || user == null) {
                                connectionId = -1;

                            } else if (meeting.getTargetId() != user.getId()) {
                                // Example: the session user is 7 and the meeting has source 7 and
                                // target 12, which gives 12 here. With source 12 and target 7, the
                                // next branch gives 12. With both set to 7, the result falls
                                // through to -1.
                                connectionId = meeting.getTargetId();

                            } else if (meeting.getSourceId() != user.getId()) {
                                connectionId = meeting.getSourceId();

                            } else {
                                connectionId = -1;
                            }
                        }

                        // If the other side can't be resolved, all accepted connections are
                        // reloaded and the updated meeting must appear in one of them, otherwise
                        // the Completable errors.
                        if (connectionId <= -1) {
                            return connectionInteractor.getAcceptedConnections()
                                    .flatMap((List<Connection> connections) -> meetingForRealTime(updated, connections))
                                    .ignoreElement();
                        } else {
                            // Only the single connection on the other side is fetched.
                            return connectionInteractor.getConnection(connectionId).ignoreElement();
                        }
                    }
                },
                getUser(),
                false,
                false)
                .subscribe(new FrameCompletableObserver());
    }
}
