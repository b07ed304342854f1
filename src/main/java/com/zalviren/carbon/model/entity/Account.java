/*
 * Holds a user's social account as a Realm object that Gson fills, with @SerializedName mapping
 * the snake_case JSON keys. The id is the primary key, and equals and hashCode use nothing else.
 * Two copies with different details are therefore equal and hash alike in sets and maps.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted social account of a user: its type and its detail (a handle or a url).
 * Equality is by id only.
 */
@RealmClass
public class Account implements RealmModel {

    @PrimaryKey
    private long id;

    /**
     * Indexed so that the accounts of one user can be queried quickly by userId.
     */
    @SerializedName("user_id")
    @Index
    private long userId;

    @SerializedName("type_id")
    private int typeId;

    private String detail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Account() {
    }

    /**
     * Builds an account that has no id yet, so id and userId stay 0. Until ids are set, every
     * account built this way equals every other one.
     */
    public Account(int typeId, String detail) {
        this.typeId = typeId;
        this.detail = detail;
    }

    @NonNull
    @Override
    public String toString() {
        return "Account{" +
                "id=" + id +
                ", userId=" + userId +
                ", typeId=" + typeId +
                ", detail='" + detail + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && ((Account) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes the boxed id, which matches equals; Long.hashCode folds the high and low 32 bits
        // together.
        return Long.valueOf(getId()).hashCode();
    }
}
