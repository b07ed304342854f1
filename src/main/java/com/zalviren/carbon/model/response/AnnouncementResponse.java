/*
 * Gson reads the announcement from its own key beside the envelope fields; it is null when the
 * back end sends none.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Announcement;

/**
 * One announcement.
 */
public class AnnouncementResponse extends BaseResponse {

    private Announcement announcement;

    public Announcement getAnnouncement() {
        return announcement;
    }
}
