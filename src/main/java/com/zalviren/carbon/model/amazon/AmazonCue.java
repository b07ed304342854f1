package com.zalviren.carbon.model.amazon;

/**
 * A timed cue a live stream's player reads from the stream, such as a text marker.
 */
public class AmazonCue {

    private final String text;

    public AmazonCue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
