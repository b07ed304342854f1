/*
 * Meeting cancel, propose and respond, each a Completable; a proposal carries start time,
 * duration, location and time zone.
 */
package com.zalviren.carbon.provider.network.interactor.meeting;

import io.reactivex.Completable;

public interface MeetingInteractor {

    Completable cancelMeeting(long meetingId);

    Completable proposeMeeting(long targetId, String conversationId, String title, long startTime, long duration,
                               String location, String timeZone);

    Completable respondMeeting(long meetingId, boolean accept);
}
