/*
 * Stores in Realm the attendee-list order chosen for one id. Because id is the primary key, there
 * is at most one stored order per id. orderType is an int code that is kept as given.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted order the user chose for an attendee list, kept per section.
 */
@RealmClass
public class AttendeeOrder implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("order_type")
    private int orderType;

    public void setId(long id) {
        this.id = id;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
