package com.zalviren.carbon.provider.network.interactor.shake;

import com.google.firebase.database.DatabaseReference;

import io.reactivex.Single;

public interface ShakeInteractor {

    /**
     * Sends where the phone was shaken; the back end puts the user in the room of everyone who
     * shakes near that place and answers the room's id.
     */
    Single<String> getRoomId(String latitude, String longitude);

    /**
     * The realtime node under which the room's members appear.
     */
    DatabaseReference getRoomReference(String roomId);
}
