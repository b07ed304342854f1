/*
 * RxJava mapping function that appends every announcement in a Realm query result to the list
 * given at construction and returns that same list. The presenter uses it to join two announcement
 * queries into one list, and each call grows the held list further.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.model.entity.Announcement;

import io.reactivex.functions.Function;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class AnnouncementAppender implements Function<RealmResults<Announcement>, ArrayList<Announcement>> {
    public final ArrayList<Announcement> announcements;

    public AnnouncementAppender(ArrayList<Announcement> announcements) {
        this.announcements = announcements;
    }

    @Override
    public final ArrayList<Announcement> apply(RealmResults<Announcement> realmResults) throws Exception {
        announcements.addAll(realmResults);
        return announcements;
    }
}
