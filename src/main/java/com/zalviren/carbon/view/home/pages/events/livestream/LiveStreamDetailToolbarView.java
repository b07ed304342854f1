package com.zalviren.carbon.view.home.pages.events.livestream;

import com.zalviren.carbon.model.entity.LiveStream;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * A live stream's card with its Watch button, and its chat, Q&A and poll entries.
 */
public interface LiveStreamDetailToolbarView extends BaseToolbarFragmentView {
    void updateLiveStreamDetail(LiveStream liveStream);

    void onContentState();

    void onErrorState();
}
