package com.zalviren.carbon.model.entity.realtime;

import androidx.annotation.Nullable;

import io.reactivex.Completable;

/**
 * A realtime change waiting in a queue: the class it changes, its change note, where it came
 * from, and the work that applies it to one object and to the whole list.
 */
public class UpdateHolder {

    private final Class<?> inputClass;

    private final RealTime realTimeObject;

    private final int position;

    @Nullable
    private final Completable singleCompletable;

    @Nullable
    private final Completable allCompletable;

    public UpdateHolder(Class<?> inputClass, RealTime realTimeObject, int position,
                        @Nullable Completable singleCompletable, @Nullable Completable allCompletable) {
        this.inputClass = inputClass;
        this.realTimeObject = realTimeObject;
        this.position = position;
        this.singleCompletable = singleCompletable;
        this.allCompletable = allCompletable;
    }

    public Class<?> getInputClass() {
        return inputClass;
    }

    public RealTime getRealTimeObject() {
        return realTimeObject;
    }

    public int getPosition() {
        return position;
    }

    @Nullable
    public Completable getSingleCompletable() {
        return singleCompletable;
    }

    @Nullable
    public Completable getAllCompletable() {
        return allCompletable;
    }
}
