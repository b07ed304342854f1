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
     * The String type argument matches the CameraController<String> built here.
     */
    @Override
    public CameraController<String> H(CameraView cameraView,
                                      ConfigurationProvider configurationProvider) {
        // SDK_INT is read at run time, so one build picks the controller per device.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                new Camera2ControllerAPI24(cameraView, configurationProvider) :
                new Camera2Controller(cameraView, configurationProvider);
    }

    @Override
    protected CharSequence[] f0() {
        List<PhotoQualityOption> photoQualityOptionList = new ArrayList<>();
        // Photo options are listed in the fixed order 13, 12, 15, as the Camera1 activity does.
        photoQualityOptionList.add(new PhotoQualityOption(13, I().o().e(13)));
        photoQualityOptionList.add(new PhotoQualityOption(12, I().o().e(12)));
        photoQualityOptionList.add(new PhotoQualityOption(15, I().o().e(15)));
        return photoQualityOptionList.toArray(new CharSequence[0]);
    }

    /**
     * Same layout as the Camera1 activity, but profiles come from CameraHelper.g instead of
     * CameraHelper.e.
     */
    @Override
    protected CharSequence[] i0() {
        List<VideoQualityOption> videoQualityOptions = new ArrayList<>();

        // Option 10 appears only when e() is positive, with e() passed as its size.
        if (e() > 0) {
            videoQualityOptions.add(
                new VideoQualityOption(10, CameraHelper.g(10,
                        I().b()), e()));
        }

        CamcorderProfile lowQuality =
                CameraHelper.g(12, I().b());
        double lowQualityVideoSize = CameraHelper.a(lowQuality, w());
        videoQualityOptions
                .add(new VideoQualityOption(12, lowQuality, lowQualityVideoSize));

        CamcorderProfile mediumQuality =
                CameraHelper.g(11, I().b());
        double mediumQualityVideoSize = CameraHelper.a(mediumQuality, w());
        videoQualityOptions
                .add(new VideoQualityOption(11, mediumQuality, mediumQualityVideoSize));

        // Order is 10 (when present), then 12, then 11. Elements must be CharSequence for toArray
        // to succeed.
        return videoQualityOptions.toArray(new CharSequence[0]);
    }

}
