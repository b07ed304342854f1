package com.renvotro.renvotroCamera.internal.controller.impl;

import com.renvotro.renvotroCamera.internal.configuration.ConfigurationProvider;
import com.renvotro.renvotroCamera.internal.controller.view.CameraView;

/**
 * The camera2 controller for API 24 and later (the same capture path).
 */
public class Camera2ControllerAPI24 extends Camera2Controller {

    public Camera2ControllerAPI24(CameraView cameraView, ConfigurationProvider configurationProvider) {
        super(cameraView, configurationProvider);
    }
}
