package com.renvotro.renvotroCamera.internal;

/**
 * The camera's result: the activity launched with REQUEST_CODE answers with the Media taken
 * under MEDIA_EXTRA.
 */
public final class RenvotroCamera {

    public static final int REQUEST_CODE = 101;
    public static final String MEDIA_EXTRA = "renvotro_media";
    public static final int MEDIA_TYPE_PHOTO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    private RenvotroCamera() {
    }
}
