/*
 * Stores the tally of one poll option, its vote count and share, keyed by optionId alone, so Realm
 * holds at most one row per option.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted result of a poll's option: its vote count and percentage (0..100).
 */
@RealmClass
public class PollResult implements RealmModel {

    @PrimaryKey
    @SerializedName("option_id")
    private long optionId;

    private int count;

    private float percentage;

    public long getOptionId() {
        return optionId;
    }

    public int getCount() {
        return count;
    }

    public float getPercentage() {
        return percentage;
    }
}
