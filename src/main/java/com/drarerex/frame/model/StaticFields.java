/*
 * Holds shared constants and cannot be instantiated; HASHTAG is the '#' character.
 */
package com.drarerex.frame.model;

public final class StaticFields {
    public static final char HASHTAG = '#';

    private StaticFields() {
    }
}
