package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted answer of the user to a poll: the option chosen.
 */
@RealmClass
public class PollAnswer implements RealmModel {

    @PrimaryKey
    @SerializedName("poll_id")
    private long pollId;

    @SerializedName("option_id")
    private long optionId;

    public long getPollId() {
        return pollId;
    }

    public long getOptionId() {
        return optionId;
    }
}
