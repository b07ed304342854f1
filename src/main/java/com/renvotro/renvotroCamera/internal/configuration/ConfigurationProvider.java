package com.renvotro.renvotroCamera.internal.configuration;

/**
 * The camera's settings.
 */
public interface ConfigurationProvider {
    /**
     * One of the photo qualities (PhotoQualityOption's).
     */
    int getPhotoQuality();

    boolean isFrontCamera();
}
