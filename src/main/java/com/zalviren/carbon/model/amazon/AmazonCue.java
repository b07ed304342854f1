package com.zalviren.carbon.model.amazon;

/**
 * A timed cue that a live stream's player reads from the stream and hands to its listener.
 */
public class AmazonCue {
}
