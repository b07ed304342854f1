/*
 * RxJava mapping step for session lists. It casts its input to an ArrayList of sessions and orders
 * it with the stored reverse flag, and is used by SessionHelper.orderSessionListAsync.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class SessionOrderFunction implements Function {

    public final boolean reverse;

    public SessionOrderFunction(boolean reverse) {
        super();
        this.reverse = reverse;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<Session> sessions = (ArrayList<Session>) o;
        // Sorts in place, so the emitted list is the input list object, reordered.
        SessionHelper.orderSessionList(sessions, reverse);
        return sessions;
    }
}
