/*
 * Per-session actions by event, component and session id: a Completable sending a watch-on-desktop
 * link to an email, and join, note, rating and reminder updates emitting the Session.
 */
package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.entity.Session;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface SessionInteractor {

    Completable sendWatchOnDesktopLink(long eventId, long componentId, long sessionId, String email);

    /**
     * Only here is reminderMinutes a nullable Integer; updateReminder takes a plain int, which
     * always has a value.
     */
    Single<Session> updateJoinStatus(long eventId, long componentId, long sessionId, boolean join,
                                     @Nullable Integer reminderMinutes);

    Single<Session> updateNote(long eventId, long componentId, long sessionId, String content);

    Single<Session> updateRate(long eventId, long componentId, long sessionId, RatingDetailItem ratingDetailItem);

    Single<Session> updateReminder(long eventId, long componentId, long sessionId, int reminderMinutes);
}
