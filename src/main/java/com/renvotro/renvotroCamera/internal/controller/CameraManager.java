package com.renvotro.renvotroCamera.internal.controller;

import android.util.Size;

/**
 * A camera's sizes.
 */
public interface CameraManager {
    /**
     * The picture size of a quality: 15 high (the largest size), 13 medium, 12 low (the smallest).
     */
    Size getPhotoSizeForQuality(int quality);
}
