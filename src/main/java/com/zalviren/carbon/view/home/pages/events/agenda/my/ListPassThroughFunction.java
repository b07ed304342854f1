/*
 * Returns the given List unchanged as an Iterable, so flatMapIterable in prepareSessionList can
 * emit each merged session before the joined-only filter runs.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListPassThroughFunction
        implements Function<List<Session>, Iterable<Session>> {

    public static final ListPassThroughFunction INSTANCE = new ListPassThroughFunction();

    private ListPassThroughFunction() {
    }

    @Override
    public final Iterable<Session> apply(List<Session> obj)
            throws Exception {
        return obj;
    }
}
