/*
 * Declares the presenter contract for session lists: one call that flips a session's join state.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

/**
 * Joins and leaves the sessions of a session list.
 */
public interface BaseSessionListPresenter<V extends BaseSessionListView> extends BaseListFragmentPresenter<Session, V> {
    /**
     * option may be null; the implementation then sends a null reminder value.
     */
    void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption option);
}
