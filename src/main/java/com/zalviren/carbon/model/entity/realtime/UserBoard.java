package com.zalviren.carbon.model.entity.realtime;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted time (epoch seconds) of the last change the user has taken from a board of
 * the realtime database; the id is the board's path.
 */
@RealmClass
public class UserBoard implements RealmModel {

    @PrimaryKey
    private String id;

    private long timestamp;

    public UserBoard() {
    }

    public UserBoard(String id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
