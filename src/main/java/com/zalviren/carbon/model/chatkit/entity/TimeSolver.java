package com.zalviren.carbon.model.chatkit.entity;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

/**
 * A device time (epoch seconds, UTC) written next to the server's time of the write, so the
 * chat can correct the device clock by their difference.
 */
public class TimeSolver {

    @PropertyName("user_timestamp")
    private long userTimestamp;

    @ServerTimestamp
    private Timestamp timestamp;

    public long getUserTimestamp() {
        return userTimestamp;
    }

    public void setUserTimestamp(long userTimestamp) {
        this.userTimestamp = userTimestamp;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
