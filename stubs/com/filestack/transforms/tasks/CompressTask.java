// Stand-in for Filestack's Java client (see ../../Client.java): stores the image with a lower
// JPEG quality.
package com.filestack.transforms.tasks;

import android.graphics.Bitmap;

import com.filestack.transforms.ImageTransformTask;

public class CompressTask extends ImageTransformTask {

    private static final int QUALITY = 80;

    @Override
    public Bitmap apply(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public int getQuality() {
        return QUALITY;
    }
}
