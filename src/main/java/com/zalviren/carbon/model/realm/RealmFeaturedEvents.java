package com.zalviren.carbon.model.realm;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The events featured for the user, kept in Realm as one record: every new list is stored under the same id and
 * replaces the one before.
 */
@RealmClass
public class RealmFeaturedEvents implements RealmModel {

    @PrimaryKey
    private long id;

    @RealmInteractorImpl.SkipDelete
    private RealmList<Event> events;

    public RealmFeaturedEvents() {
        events = new RealmList<>();
    }

    public RealmFeaturedEvents(RealmList<Event> events) {
        this.events = events;
    }

    public RealmList<Event> getEvents() {
        return events;
    }
}
