/*
 * Appends an already built session list to the list held since construction and returns the held
 * list, so the presenter can merge two session queries into one.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class SessionAppender implements Function<ArrayList<Session>, ArrayList<Session>> {
    public final ArrayList<Session> sessions;

    public SessionAppender(ArrayList<Session> sessions) {
        this.sessions = sessions;
    }

    @Override
    public final ArrayList<Session> apply(ArrayList<Session> copiedSessions) throws Exception {
        sessions.addAll(copiedSessions);
        return sessions;
    }
}
