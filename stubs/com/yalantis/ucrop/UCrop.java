// Stand-in for uCrop (com.yalantis.ucrop), the image cropping library, which no registry here
// serves: start() opens UCropActivity (in this folder), which crops the source image to the first
// aspect ratio of the options (the whole image without one), writes it as a JPEG to the
// destination and answers REQUEST_CROP with the destination in the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * Keeps the source's own aspect ratio (unless the options give one).
     */
    public UCrop useSourceImageAspectRatio() {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, 0f).putExtra(EXTRA_ASPECT_RATIO_Y, 0f);
        return this;
    }

    public UCrop withOptions(Options options) {
        if (options.aspectRatio != null) {
            cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, options.aspectRatio.getAspectRatioX())
                    .putExtra(EXTRA_ASPECT_RATIO_Y, options.aspectRatio.getAspectRatioY());
        }
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(cropIntent).setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result != null ? result.getParcelableExtra(EXTRA_OUTPUT_URI) : null;
    }

    public static class Options {

        private AspectRatio aspectRatio;

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        /**
         * The ratios offered; the one at selectedIndex is used.
         */
        public void setAspectRatioOptions(int selectedIndex, AspectRatio... ratios) {
            aspectRatio = ratios != null && selectedIndex < ratios.length ? ratios[selectedIndex] : null;
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setActiveControlsWidgetColor(int color) {
        }
    }
}
