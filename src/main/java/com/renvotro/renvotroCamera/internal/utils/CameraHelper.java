package com.renvotro.renvotroCamera.internal.utils;

import android.media.CamcorderProfile;

/**
 * Video profiles of the cameras: quality 10 is the camera's best, 11 medium (480p when it has
 * it), 12 its lowest.
 */
public final class CameraHelper {

    private CameraHelper() {
    }

    public static CamcorderProfile getCamcorderProfile(int quality, int cameraId) {
        if (quality == 11 && CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        }
        return CamcorderProfile.get(cameraId, quality == 12 ? CamcorderProfile.QUALITY_LOW : CamcorderProfile.QUALITY_HIGH);
    }

    /**
     * For a camera2 id (the same number as the camera's index).
     */
    public static CamcorderProfile getCamcorderProfile(int quality, String cameraId) {
        int id;
        try {
            id = Integer.parseInt(cameraId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        return getCamcorderProfile(quality, id);
    }

    /**
     * The megabytes of a video of this many seconds with the profile's bit rates.
     */
    public static double calculateApproximateVideoSize(CamcorderProfile profile, int seconds) {
        if (profile == null) {
            return 0;
        }
        double bitsPerSecond = profile.videoBitRate + profile.audioBitRate;
        return bitsPerSecond * seconds / 8 / 1024 / 1024;
    }
}
