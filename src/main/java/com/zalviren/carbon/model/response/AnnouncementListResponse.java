/*
 * Gson fills the list from the "announcements" key beside the inherited envelope fields; it is
 * null when the key is absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Announcement;

import java.util.List;

/**
 * A component's announcements.
 */
public class AnnouncementListResponse extends BaseResponse {

    private List<Announcement> announcements;

    public List<Announcement> getAnnouncements() {
        return announcements;
    }
}
