// Stand-in for the Amazon IVS player's error (see Player.java): a message alone.
package com.amazonaws.ivs.player;

public class PlayerException extends Exception {

    public PlayerException(String message) {
        super(message);
    }
}
