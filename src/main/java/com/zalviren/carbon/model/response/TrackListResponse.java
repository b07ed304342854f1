/*
 * Gson fills tracks from the "tracks" key; the list is null when the key is missing.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Track;

import java.util.List;

/**
 * A component's tracks.
 */
public class TrackListResponse extends BaseResponse {

    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }
}
