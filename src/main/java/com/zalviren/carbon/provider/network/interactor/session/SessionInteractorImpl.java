/*
 * Sends session actions to the session API for a profile, event and session: desktop link, join or
 * leave, note, rating and reminder. After each call it merges the reply into the locally stored
 * Session. Every call resolves the service from the shared Single and takes exactly one response.
 * The reply's SessionExchange then goes to handleSessionExchange, which loads the stored session
 * by id, attaches the exchange and writes it back synchronously. Join and reminder replies then
 * pass through SessionHelper.handleSessionReminder, and rating replies may replace the local copy
 * with the session carried in the response. If the session is missing from Realm, every call
 * except the desktop link fails with a NullPointerException.
 */
package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.request.BaseReminderRequest;
import com.zalviren.carbon.model.request.JoinSessionRequest;
import com.zalviren.carbon.model.request.WatchOnDesktopReq;
import com.zalviren.carbon.model.response.BaseSessionExchangeResponse;
import com.zalviren.carbon.model.response.BaseSessionWithExchangeResponse;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.service.SessionService;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.realm.Realm;

import java.util.ArrayList;

public class SessionInteractorImpl implements SessionInteractor {
    private final Single<SessionService> sessionServiceSingle;

    public SessionInteractorImpl(Single<SessionService> sessionServiceSingle) {
        this.sessionServiceSingle = sessionServiceSingle;
    }

    @Override
    public Completable sendWatchOnDesktopLink(long profileId, long eventId, long sessionId, String link) {
        // The link is sent with the device's default time zone id; the reply is discarded and
        // nothing is stored.
        WatchOnDesktopReq request = new WatchOnDesktopReq(link, DateHelper.getDefaultTimeZoneId());

        return sessionServiceSingle.flatMap(sessionService -> sessionService.sendWatchOnDesktopLink(profileId, eventId, sessionId, request).singleOrError())
                .ignoreElement();
    }

    @Override
    public Single<Session> updateJoinStatus(long profileId, long eventId, long sessionId, boolean join,
                                            @Nullable Integer reminderOption) {
        JoinSessionRequest request = new JoinSessionRequest();
        request.setJoined(join);

        // A reminder time is set only when joining with a non-null option. Any value other than
        // NO_REMINDER is multiplied by 60, so 15 is sent as 900, while NO_REMINDER is sent
        // unchanged.
        if (join && reminderOption != null) {
            if (reminderOption != ReminderOption.NO_REMINDER.getValue()) {
                request.setReminderTime(reminderOption * 60);

            } else {
                request.setReminderTime(reminderOption);
            }
        }

        return sessionServiceSingle.flatMap(sessionService -> sessionService.updateJoinStatus(profileId, eventId, sessionId, request).singleOrError())
                .flatMap((BaseSessionExchangeResponse response) -> applyExchangeResult(sessionId, join, response));
    }

    @Override
    public Single<Session> updateNote(long profileId, long eventId, long sessionId, String content) {
        // The reply's exchange is merged into the stored session with no reminder handling, unlike
        // the join and reminder paths.
        return Single.just(new BaseNoteRequest(content))
                .flatMap(request -> updateNoteRequest(profileId, eventId, sessionId, request))
                .flatMap(response -> handleExchangeResponse(sessionId, response));
    }

    @Override
    public Single<Session> updateRate(long profileId, long eventId, long sessionId, RatingDetailItem ratingDetailItem) {
        BaseRateRequest request = new BaseRateRequest();
        request.setRating((int) ratingDetailItem.getUserRating());
        request.setRatingAnonymous(ratingDetailItem.isRateAnonymously());
        // When reviews are disabled the review is sent as null, whatever text the item holds.
        request.setReview(ratingDetailItem.isReviewEnabled() ? ratingDetailItem.getUserReview() : null);

        return sessionServiceSingle.flatMap(service -> service.updateRating(profileId, eventId, sessionId, request).singleOrError())
                .flatMap(response -> handleSessionWithExchangeAsync(sessionId, response));
    }

    @Override
    public Single<Session> updateReminder(long profileId, long eventId, long sessionId, int reminderOption) {
        // Uses the same scaling as a join: option 30 is sent as 1800, and NO_REMINDER is sent as
        // is.
        BaseReminderRequest request = reminderOption != ReminderOption.NO_REMINDER.getValue() ?
                new BaseReminderRequest(reminderOption * 60) : new BaseReminderRequest(reminderOption);

        return sessionServiceSingle.flatMap(service -> service.updateReminder(profileId, eventId, sessionId, request).singleOrError())
                .flatMap(response -> handleSessionWithReminder(sessionId, response));
    }

    /**
     * The exchange is merged and saved first, so the local session is updated even when the reply
     * is then turned into an error. Codes 4702 and 2705 carry the merged session in the
     * OnPurposeException, and 2707 carries the conflicting sessions, with an empty list when the
     * reply has none.
     */
    private SingleSource applyExchangeResult(long sessionId, boolean join, BaseSessionExchangeResponse response) throws Exception {
        return handleSessionExchange(sessionId, response.getSessionExchange())
                .flatMap((Session session) -> {
                    // these return codes are reported to the caller as an error
                    switch (response.getRetCode()) {
                        case 4702:
                        case 2705:
                            return Single.error(
                                    new OnPurposeException(response.getRetTitle(),
                                            response.getRetMessage(),
                                            session));

                        case 2707:
                            ArrayList<ConflictedSession> conflictedSessions = response.getConflictedSessions();
                            return Single.error(new OnPurposeException(response.getRetTitle(), response.getRetMessage(),
                                    new ConflictedSessionHolder(conflictedSessions == null ? new ArrayList<>() : conflictedSessions)));
                    }

                    // On any other code, the attendee id from the session's exchange is added on
                    // join or removed on leave, then saved again. This step is skipped when the
                    // session has no exchange.
                    SessionExchange exchange = session.getSessionExchange();
                    if (exchange != null) {
                        long accountId = exchange.getAttendeeId();
                        if (join) {
                            session.addAttendeeId(accountId);

                        } else {
                            session.removeAttendeeId(accountId);
                        }

                        RealmInteractorImpl.copyToRealmOrUpdateSync(session);
                    }

                    return Single.just(session);
                }).flatMap((Session session) -> {
                    // The session is emitted only after the reminder Completable finishes; an
                    // error there fails the whole call.
                    return SessionHelper.handleSessionReminder(session, response.getSessionExchange(), false)
                            .toSingleDefault(session);
                });
    }

    private SingleSource handleSessionWithReminder(long sessionId, BaseSessionWithExchangeResponse response) throws Exception {
        return handleSessionExchange(sessionId, response.getSessionExchange())
                .flatMap((Session session) -> {
                    return SessionHelper.handleSessionReminder(session, response.getSessionExchange(),
                            true)
                            .toSingleDefault(session);
                });
    }

    /**
     * When the reply includes a full session, that session gets the exchange, is written
     * asynchronously, and is emitted instead of the merged local copy. Without one, the merged
     * local copy is emitted.
     */
    private SingleSource handleSessionWithExchangeAsync(long sessionId, BaseSessionWithExchangeResponse response) throws Exception {
        return handleSessionExchange(sessionId, response.getSessionExchange())
                .flatMap((Session session) -> {
                    Session sessionFromResponse = response.getSession();
                    if (sessionFromResponse != null) {
                        sessionFromResponse.setSessionExchange(response.getSessionExchange());

                        return RealmInteractorImpl.copyToRealmOrUpdateAsync(sessionFromResponse);
                    }

                    return Single.just(session);
                });
    }

    private SingleSource handleExchangeResponse(long sessionId, BaseSessionExchangeResponse response) throws Exception {
        return handleSessionExchange(sessionId, response.getSessionExchange());
    }

    private SingleSource<BaseSessionExchangeResponse> updateNoteRequest(long profileId, long eventId, long sessionId, BaseNoteRequest request) throws Exception {
        return sessionServiceSingle.flatMap(service -> service.updateNote(profileId, eventId, sessionId, request).singleOrError());
    }

    /**
     * Runs on the subscribing thread with its own default Realm, closed by try-with-resources. A
     * null exchange leaves the stored session unchanged but still emits it.
     */
    private Single<Session> handleSessionExchange(long sessionId, SessionExchange sessionExchange) {
        return Single.create((SingleEmitter<Session> emitter) -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                Session session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, sessionId);

                if (session != null) {
                    if (sessionExchange != null) {
                        session.setSessionExchange(sessionExchange);

                        RealmInteractorImpl.copyToRealmOrUpdateSync(session);
                    }

                    emitter.onSuccess(session);
                } else {
                    // A session id not present in Realm becomes an error for the whole chain.
                    emitter.onError(new NullPointerException("session is null with id: " + sessionId));
                }
            }
        });
    }
}
