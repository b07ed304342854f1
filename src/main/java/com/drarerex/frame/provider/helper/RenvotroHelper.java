/*
 * Launches the camera screen for a result and post-processes what it captured. Builder gathers
 * orientation, request code and the date-in-file-name flag and hands them to FrameCamera2Activity
 * as intent extras, and the caller matches the result by that request code. processMedia returns a
 * lazy Completable that works on the io scheduler only once subscribed.
 */
package com.drarerex.frame.provider.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.renvotro.camera2.FrameCamera2Activity;
import com.renvotro.renvotroCamera.internal.RenvotroCamera;
import com.renvotro.renvotroCamera.internal.ui.BaseRenvotroActivity;

import java.io.FileOutputStream;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Opens the camera (Builder.launch), whose result comes back as RenvotroCamera's Media, and
 * readies what it took for upload (processMedia).
 */
public final class RenvotroHelper {

    /**
     * A photo is made at most this many pixels wide or high.
     */
    static final int MAX_PHOTO_SIDE = 1920;

    private RenvotroHelper() {
    }

    /**
     * Scales a photo at the path down to MAX_PHOTO_SIDE, as a JPEG in place; other media are
     * left as they are.
     */
    public static Completable processMedia(BaseActivity activity, String path, int mediaType) {
        return Completable.fromAction(() -> {
            // Videos and other media types complete at once without touching the file.
            if (mediaType != RenvotroCamera.MEDIA_TYPE_PHOTO) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                // A path that doesn't decode fails the Completable with this exception instead of
                // completing.
                throw new IllegalArgumentException("not an image: " + path);
            }
            // Scale is capped at 1 so small photos are never enlarged; e.g. 4000x3000 gives
            // 1920/4000 = 0.48, hence 1920x1440, while 1600x1200 keeps scale 1.
            float scale = Math.min(1f, (float) MAX_PHOTO_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            // The file is rewritten as JPEG at quality 90 even when no scaling happened, so a
            // photo's original bytes at the path are replaced.
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static class Builder {

        private boolean portrait = true;
        /**
         * Defaults to the camera library's own request code; the result must be matched against it
         * unless setRequestCode changes it.
         */
        private int requestCode = RenvotroCamera.REQUEST_CODE;
        private boolean appendDateToFileName = true;

        public Builder setPortrait(boolean portrait) {
            this.portrait = portrait;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setAppendDateToFileName(boolean appendDateToFileName) {
            this.appendDateToFileName = appendDateToFileName;
            return this;
        }

        public void launch(BaseActivity activity) {
            Intent intent = new Intent(activity, FrameCamera2Activity.class)
                    .putExtra(BaseRenvotroActivity.EXTRA_PORTRAIT, portrait)
                    .putExtra(BaseRenvotroActivity.EXTRA_APPEND_DATE, appendDateToFileName);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
