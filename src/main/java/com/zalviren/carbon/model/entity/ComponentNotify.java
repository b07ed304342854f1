package com.zalviren.carbon.model.entity;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted marker of a component whose changes the user is notified of.
 */
@RealmClass
public class ComponentNotify implements RealmModel {

    @PrimaryKey
    private long id;
}
