/*
 * Gson fills meetings from the "meetings" key; the list is null when the key is missing.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Meeting;

import java.util.List;

/**
 * The user's meetings.
 */
public class MeetingListResponse extends BaseResponse {

    private List<Meeting> meetings;

    public List<Meeting> getMeetings() {
        return meetings;
    }
}
