/*
 * Gson reads the track from the "track" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Track;

/**
 * One track.
 */
public class TrackResponse extends BaseResponse {

    private Track track;

    public Track getTrack() {
        return track;
    }
}
