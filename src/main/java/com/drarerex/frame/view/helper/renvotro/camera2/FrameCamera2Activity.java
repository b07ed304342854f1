/*
 * Camera screen that supplies a Camera2-based controller to BaseRenvotroActivity and builds the
 * photo and video quality choices the base class shows. Camera ids are Strings here, matching the
 * controller type. Photo choices pair codes 13, 12 and 15 with sizes from the camera manager.
 * Video choices pair codes with a CamcorderProfile for the current camera and a size figure.
 */
package com.drarerex.frame.view.helper.renvotro.camera2;

import android.media.CamcorderProfile;
import android.os.Build;

import com.renvotro.renvotroCamera.internal.configuration.ConfigurationProvider;
import com.renvotro.renvotroCamera.internal.controller.CameraController;
import com.renvotro.renvotroCamera.internal.controller.impl.Camera2Controller;
import com.renvotro.renvotroCamera.internal.controller.impl.Camera2ControllerAPI24;
import com.renvotro.renvotroCamera.internal.controller.view.CameraView;
import com.renvotro.renvotroCamera.internal.ui.BaseRenvotroActivity;
import com.renvotro.renvotroCamera.internal.ui.model.PhotoQualityOption;
import com.renvotro.renvotroCamera.internal.ui.model.VideoQualityOption;
import com.renvotro.renvotroCamera.internal.utils.CameraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera activity backed by the Camera2 API controllers
 * ([Camera2ControllerAPI24] from API 24 on, [Camera2Controller] before)
 */
public class FrameCamera2Activity extends BaseRenvotroActivity<String> {
    /**
     * Both constructors take the same view and provider, so the base class sees one
     * CameraController<String> whichever is chosen by the SDK check.
     */
    @Override
    public CameraController<String> createCameraController(CameraView cameraView,
                                      ConfigurationProvider configurationProvider) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                new Camera2ControllerAPI24(cameraView, configurationProvider) :
                new Camera2Controller(cameraView, configurationProvider);
    }

    @Override
    protected CharSequence[] getPhotoQualityOptions() {
        // Insertion order is kept, so the array lists codes 13, 12 and 15 in that order.
        List<PhotoQualityOption> photoQualityOptionList = new ArrayList<>();
        photoQualityOptionList.add(new PhotoQualityOption(13, getCameraController().getCameraManager().getPhotoSizeForQuality(13)));
        photoQualityOptionList.add(new PhotoQualityOption(12, getCameraController().getCameraManager().getPhotoSizeForQuality(12)));
        photoQualityOptionList.add(new PhotoQualityOption(15, getCameraController().getCameraManager().getPhotoSizeForQuality(15)));
        // toArray into a CharSequence[] needs each PhotoQualityOption to be a CharSequence at
        // runtime; otherwise it throws ArrayStoreException.
        return photoQualityOptionList.toArray(new CharSequence[0]);
    }

    @Override
    protected CharSequence[] getVideoQualityOptions() {
        List<VideoQualityOption> videoQualityOptions = new ArrayList<>();

        // Option 10 appears only when getVideoFileSize() is positive, with getVideoFileSize() passed as its size.
        if (getVideoFileSize() > 0) {
            videoQualityOptions.add(
                new VideoQualityOption(10, CameraHelper.getCamcorderProfile(10,
                        getCameraController().getCurrentCameraId()), getVideoFileSize()));
        }

        // Profile for code 12 on the camera active at call time, looked up by its String id.
        CamcorderProfile lowQuality =
                CameraHelper.getCamcorderProfile(12, getCameraController().getCurrentCameraId());
        // Size estimate from the profile over getMinimumVideoDuration(); code 11 below uses the
        // same duration, so the two sizes differ only by profile.
        double lowQualityVideoSize = CameraHelper.calculateApproximateVideoSize(lowQuality, getMinimumVideoDuration());
        videoQualityOptions
                .add(new VideoQualityOption(12, lowQuality, lowQualityVideoSize));

        CamcorderProfile mediumQuality =
                CameraHelper.getCamcorderProfile(11, getCameraController().getCurrentCameraId());
        double mediumQualityVideoSize = CameraHelper.calculateApproximateVideoSize(mediumQuality, getMinimumVideoDuration());
        videoQualityOptions
                .add(new VideoQualityOption(11, mediumQuality, mediumQualityVideoSize));

        // Result order is 10 when present, then 12 and 11: three entries, or two when
        // getVideoFileSize() is zero or less.
        return videoQualityOptions.toArray(new CharSequence[0]);
    }

}
