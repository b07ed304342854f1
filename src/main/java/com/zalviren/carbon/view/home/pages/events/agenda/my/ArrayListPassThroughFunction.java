/*
 * Returns the given session ArrayList unchanged as an Iterable, so flatMapIterable in
 * insertSession can emit its sessions one at a time; the private constructor leaves INSTANCE as
 * the only shared object.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ArrayListPassThroughFunction
        implements Function<ArrayList<Session>, Iterable<Session>> {

    public static final ArrayListPassThroughFunction INSTANCE = new ArrayListPassThroughFunction();

    private ArrayListPassThroughFunction() {
    }

    @Override
    public final Iterable<Session> apply(ArrayList<Session> obj)
            throws Exception {
        return obj;
    }
}
