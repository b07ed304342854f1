package com.zalviren.carbon.provider.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.drarerex.frame.provider.helper.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A realtime database child listener that logs each callback under its tag and runs the work it
 * is given one piece after another, in arrival order, off the thread that delivers the callbacks.
 */
public class CarbonChildEventListener implements ChildEventListener {

    private final String tag;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public CarbonChildEventListener(String tag) {
        this.tag = tag;
        // the thread ends when idle, so a removed listener leaves none behind
        executor.allowCoreThreadTimeOut(true);
    }

    protected void executeRunnable(Runnable runnable) {
        executor.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                Logger.e(tag, "executeRunnable: ", e);
            }
        });
    }

    @Override
    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {
        Logger.debug(tag, "onChildAdded() called with: key = [" + dataSnapshot.getKey() + "]");
    }

    @Override
    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {
        Logger.debug(tag, "onChildChanged() called with: key = [" + dataSnapshot.getKey() + "]");
    }

    @Override
    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        Logger.debug(tag, "onChildRemoved() called with: key = [" + dataSnapshot.getKey() + "]");
    }

    @Override
    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {
        Logger.debug(tag, "onChildMoved() called with: key = [" + dataSnapshot.getKey() + "]");
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        Logger.e(tag, "onCancelled: ", databaseError.toException());
    }
}
