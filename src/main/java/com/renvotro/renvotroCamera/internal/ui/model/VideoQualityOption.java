/*
 * Pairs a quality code with its CamcorderProfile and a label fixed at construction, and answers
 * every CharSequence call from that label. A list widget can show the option while the caller
 * keeps the code and profile for recording.
 */
package com.renvotro.renvotroCamera.internal.ui.model;

import android.media.CamcorderProfile;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * A video quality to pick (10 automatic, 11 medium, 12 low), read as its text with the
 * profile's frame size and the file's approximate size: "Low 176 x 144 (~1.2 MB)".
 */
public class VideoQualityOption implements CharSequence {

    private final int quality;
    private final CamcorderProfile profile;
    private final String text;

    public VideoQualityOption(int quality, CamcorderProfile profile, double sizeMegabytes) {
        this.quality = quality;
        this.profile = profile;
        // Any code other than 10 or 11 reads as "Low".
        String name = quality == 10 ? "Auto" : quality == 11 ? "Medium" : "Low";
        // A null profile leaves the frame part empty, giving for example "Auto (~0.0 MB)".
        String frame = profile != null ? " " + profile.videoFrameWidth + " x " + profile.videoFrameHeight : "";
        // Locale.US keeps the decimal separator a dot on every device locale, and %.1f rounds to
        // one place, so 1.26 shows as "1.3".
        this.text = String.format(Locale.US, "%s%s (~%.1f MB)", name, frame, sizeMegabytes);
    }

    public int getQuality() {
        return quality;
    }

    public CamcorderProfile getProfile() {
        return profile;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @NonNull
    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @NonNull
    @Override
    public String toString() {
        return text;
    }
}
