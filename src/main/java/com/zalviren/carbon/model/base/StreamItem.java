package com.zalviren.carbon.model.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Session;

/**
 * Something that can be played as a stream. The caller tells what it belongs to: 1 a live
 * stream, 2 a session's live or replay data.
 */
public interface StreamItem {

    String getStreamUrl();

    String getProviderTypeOfStream();

    String getWebPlatformType();

    Long getStreamId();

    int getStreamCaller();

    boolean isRecording();

    @Nullable
    default LiveStream getParentLiveStream() {
        return null;
    }

    @Nullable
    default Session getParentSession() {
        return null;
    }
}
