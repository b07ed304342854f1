package com.zalviren.carbon.provider.network.interactor.shake;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.firebase.database.DatabaseReference;

import io.reactivex.Single;

/**
 * Shake to meet: the location goes to the back end through EventInteractor.getRoomId, and the
 * room's members are read under the realtime database's "room" node.
 */
public class ShakeInteractorImpl implements ShakeInteractor {

    private final EventInteractor eventInteractor;
    private final DatabaseReference databaseReferenceRoom;

    public ShakeInteractorImpl(EventInteractor eventInteractor, RealTimeManager realTimeManager) {
        this.eventInteractor = eventInteractor;
        databaseReferenceRoom = realTimeManager.getDatabaseReference().child("room");
    }

    @Override
    public Single<String> getRoomId(String latitude, String longitude) {
        return eventInteractor.getRoomId(latitude, longitude);
    }

    @Override
    public DatabaseReference getRoomReference(String roomId) {
        return databaseReferenceRoom.child(roomId);
    }
}
