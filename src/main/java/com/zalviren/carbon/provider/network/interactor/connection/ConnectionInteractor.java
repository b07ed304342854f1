/*
 * The user's connections: add, remove, note and bookmark edits, one connection by id, and an
 * export of several events' connections passed in one String. Accepted, incoming and outgoing
 * lists each exist twice, as a plain List from a Single and as live RealmResults read from a Realm
 * the caller passes and must keep open; getConnections(Realm) has no network twin.
 */
package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.Connection;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public interface ConnectionInteractor {

    Completable removeConnection(long connectedUserId);

    Single<Connection> addConnection(long connectedUserId);

    Completable exportConnections(String eventIds);

    Single<List<Connection>> getAcceptedConnections();

    Single<List<Connection>> getIncomingConnections();

    Single<List<Connection>> getOutgoingConnections();

    Single<Connection> getConnection(long connectedUserId);

    Single<Connection> updateNote(long connectedUserId, String note);

    Single<Connection> updateBookmarkStatus(long connectedUserId, boolean isBookmarked);

    Single<RealmResults<Connection>> getConnections(Realm realm);

    Single<RealmResults<Connection>> getIncomingConnections(Realm realm);

    Single<RealmResults<Connection>> getOutgoingConnections(Realm realm);

    Single<RealmResults<Connection>> getAcceptedConnections(Realm realm);
}
