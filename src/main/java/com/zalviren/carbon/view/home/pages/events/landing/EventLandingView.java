package com.zalviren.carbon.view.home.pages.events.landing;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.WebItem;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * Home of the joined event: banners, the components grid and the what's up cards.
 */
public interface EventLandingView extends BaseToolbarFragmentView {
    /**
     * The event with all its parts loaded.
     */
    void setupEvent(Event event);

    /**
     * The event while its parts still load: name and picture only.
     */
    void setupPrimaryViews(Event event);

    void goToHome();

    /**
     * Content state after a manual refresh, which also closes the loading popup.
     */
    void onContentStateForLanding();

    /**
     * Content state of the embedded pages.
     */
    void onContentStateInner();

    void openComponentDetail(int type, long componentId);

    void openListItem(Item item);

    void openLiveStreamDetail(LiveStream liveStream);

    void openWebItem(WebItem webItem);

    /**
     * Shows the loading popup; its setter takes the loading progress.
     */
    OnAsyncSetter<EventProgress> showEventLoading(boolean isCancelable);

    EventLoadingPopupWindow getEventLoadingPopupWindow(boolean isCancelable);

    void onContentState();

    void onLoadMoreState();
}
