package com.zalviren.carbon.model.realm;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted mark of a chat conversation the user muted; the id is the conversation's.
 */
@RealmClass
public class MutedConversation implements RealmModel {

    @PrimaryKey
    private String id;

    public MutedConversation() {
    }

    public MutedConversation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
