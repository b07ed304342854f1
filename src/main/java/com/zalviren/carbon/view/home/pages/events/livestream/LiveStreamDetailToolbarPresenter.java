package com.zalviren.carbon.view.home.pages.events.livestream;

import com.zalviren.carbon.model.entity.LiveStream;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface LiveStreamDetailToolbarPresenter extends BaseToolbarFragmentPresenter<LiveStreamDetailToolbarView> {
    /**
     * Reads the stored live stream and shows it, and keeps it shown as it changes; the first
     * fetch of a screen is tracked as a view.
     */
    void fetchLiveStream(long eventId, long liveStreamId, boolean isFirst);

    void openLiveStream(LiveStream liveStream);
}
