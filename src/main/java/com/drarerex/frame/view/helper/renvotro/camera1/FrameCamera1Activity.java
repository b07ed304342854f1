/*
 * Camera screen that supplies a Camera1Controller to BaseRenvotroActivity and builds the quality
 * choices the base class shows. Photo choices pair codes 13, 12 and 15 with the photo size that
 * the controller's camera manager reports for each. Video choices pair codes with a
 * CamcorderProfile for the current camera and a size figure. Both lists call
 * getCameraController(), so it must already return a controller when they are built.
 */
package com.drarerex.frame.view.helper.renvotro.camera1;

import android.media.CamcorderProfile;

import com.renvotro.renvotroCamera.internal.configuration.ConfigurationProvider;
import com.renvotro.renvotroCamera.internal.controller.CameraController;
import com.renvotro.renvotroCamera.internal.controller.impl.Camera1Controller;
import com.renvotro.renvotroCamera.internal.controller.view.CameraView;
import com.renvotro.renvotroCamera.internal.ui.BaseRenvotroActivity;
import com.renvotro.renvotroCamera.internal.ui.model.PhotoQualityOption;
import com.renvotro.renvotroCamera.internal.ui.model.VideoQualityOption;
import com.renvotro.renvotroCamera.internal.utils.CameraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Integer type argument must match the CameraController<Integer> that createCameraController
 * returns.
 */
public class FrameCamera1Activity extends BaseRenvotroActivity<Integer> {
    @Override
    public CameraController<Integer> createCameraController(CameraView cameraView,
                                       ConfigurationProvider configurationProvider) {
        // Builds a new controller on each call from the given view and configuration provider.
        return new Camera1Controller(cameraView, configurationProvider);
    }

    @Override
    protected CharSequence[] getPhotoQualityOptions() {
        // Entries keep insertion order, so the array lists codes 13, 12 and 15 in that order.
        List<PhotoQualityOption> photoQualityOptionList = new ArrayList<>();
        photoQualityOptionList.add(
                new PhotoQualityOption(13, getCameraController().getCameraManager().getPhotoSizeForQuality(13)));
        photoQualityOptionList.add(
                new PhotoQualityOption(12, getCameraController().getCameraManager().getPhotoSizeForQuality(12)));
        photoQualityOptionList.add(
                new PhotoQualityOption(15, getCameraController().getCameraManager().getPhotoSizeForQuality(15)));

        // toArray into a CharSequence[] needs each PhotoQualityOption to be a CharSequence at
        // runtime; otherwise it throws ArrayStoreException.
        return photoQualityOptionList.toArray(new CharSequence[0]);
    }

    @Override
    protected CharSequence[] getVideoQualityOptions() {
        List<VideoQualityOption> videoQualityOptions = new ArrayList<>();

        // Option 10 is listed only when getVideoFileSize() is positive, and getVideoFileSize() itself becomes its size argument
        // instead of a CameraHelper.a result.
        if (getVideoFileSize() > 0) {
            videoQualityOptions.add(
                    new VideoQualityOption(10, CameraHelper.getCamcorderProfile(10,
                            getCameraController().getCurrentCameraId()), getVideoFileSize()));
        }

        // Profile for code 12 on the camera active at call time, so switching cameras changes the
        // result.
        CamcorderProfile lowQuality =
                CameraHelper.getCamcorderProfile(12, getCameraController().getCurrentCameraId());
        // Size estimate from this profile over getMinimumVideoDuration(); code 11 below uses the
        // same duration.
        double lowQualityVideoSize = CameraHelper.calculateApproximateVideoSize(lowQuality, getMinimumVideoDuration());
        videoQualityOptions
                .add(new VideoQualityOption(12, lowQuality, lowQualityVideoSize));

        CamcorderProfile mediumQuality =
                CameraHelper.getCamcorderProfile(11, getCameraController().getCurrentCameraId());
        double mediumQualityVideoSize = CameraHelper.calculateApproximateVideoSize(mediumQuality, getMinimumVideoDuration());
        videoQualityOptions
                .add(new VideoQualityOption(11, mediumQuality, mediumQualityVideoSize));

        // Resulting order is 10 (if present), 12, 11. When getVideoFileSize() is zero or less the array has two
        // entries.
        return videoQualityOptions.toArray(new CharSequence[0]);
    }
}
