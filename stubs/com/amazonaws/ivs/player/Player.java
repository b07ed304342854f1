// Stand-in for the Amazon IVS player, which is not served by a registry here. A player renders
// video on a device: this one plays nothing. It keeps the state a player goes through (load makes
// it ready, play makes it play, pause makes it ready again, release idles it) and tells its
// listeners on the main thread, so the code that drives it runs. Only the members the app calls.
package com.amazonaws.ivs.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class Player {

    public enum State {
        IDLE, READY, BUFFERING, PLAYING, ENDED
    }

    /**
     * Gets the player's changes.
     */
    public abstract static class Listener {
        public abstract void onStateChanged(State state);

        public abstract void onError(PlayerException exception);
    }

    public static class Factory {
        public static Player create(Context context) {
            return new Player();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private State state = State.IDLE;
    private Uri uri;
    private Surface surface;

    protected Player() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Buffers, then is ready; a missing stream is an error.
     */
    public void load(Uri uri) {
        this.uri = uri;
        if (uri == null || uri.toString().isEmpty()) {
            handler.post(() -> {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onError(new PlayerException("no stream to load"));
                }
            });
            return;
        }
        setState(State.BUFFERING);
        setState(State.READY);
    }

    public void play() {
        if (uri != null && state != State.IDLE) setState(State.PLAYING);
    }

    public void pause() {
        if (state == State.PLAYING) setState(State.READY);
    }

    public void release() {
        uri = null;
        surface = null;
        setState(State.IDLE);
        listeners.clear();
    }

    public State getState() {
        return state;
    }

    private void setState(State newState) {
        if (state == newState) return;
        state = newState;
        handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onStateChanged(newState);
            }
        });
    }
}
