package com.zalviren.carbon.view.home.pages.events.session;

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenter;

/**
 * Presenter of an embedded session list, such as an item's or a region's sessions.
 */
public interface SessionListPresenter extends BaseSessionListPresenter<SessionListView> {
}
