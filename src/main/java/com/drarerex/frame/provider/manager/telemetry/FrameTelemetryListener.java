package com.drarerex.frame.provider.manager.telemetry;

/**
 * The app's telemetry: front-end errors, and the messenger that users reach support through.
 */
public interface FrameTelemetryListener {
    void logFrontendError(String message);

    void displayMessenger();
}
