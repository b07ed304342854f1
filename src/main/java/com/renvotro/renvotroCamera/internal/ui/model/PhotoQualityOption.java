/*
 * Wraps a quality code and the label shown for it, so the option can go anywhere a CharSequence is
 * accepted. Every CharSequence method reads the one label built in the constructor.
 */
package com.renvotro.renvotroCamera.internal.ui.model;

import android.util.Size;

import androidx.annotation.NonNull;

/**
 * A photo quality to pick (15 high, 13 medium, 12 low), read as its text: "High (4000 x 3000)".
 */
public class PhotoQualityOption implements CharSequence {

    private final int quality;
    private final String text;

    public PhotoQualityOption(int quality, Size size) {
        this.quality = quality;
        // Any code other than 15 or 13 falls through to "Low", so 14 also reads as "Low".
        String name = quality == 15 ? "High" : quality == 13 ? "Medium" : "Low";
        // With a null size the label is only the name, for example "Medium".
        this.text = size != null ? name + " (" + size.getWidth() + " x " + size.getHeight() + ")" : name;
    }

    public int getQuality() {
        return quality;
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
