package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted stream links of a session: the live stream and its replay.
 */
@RealmClass
public class StreamData implements RealmModel {

    @PrimaryKey
    private long id;

    private StreamLiveData live;

    private StreamReplayData replay;

    @Nullable
    public StreamLiveData getLive() {
        return live;
    }

    @Nullable
    public StreamReplayData getReplay() {
        return replay;
    }
}
