package com.zalviren.carbon.model.request;

/**
 * Body that asks for the room at a location.
 */
public class RoomRequest {

    private String latitude;

    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
