// Stand-in for Filestack's Java client (see ../Client.java): one step of an image transform,
// done on the stored image's pixels.
package com.filestack.transforms;

import android.graphics.Bitmap;

public abstract class ImageTransformTask {

    /**
     * The image after this step.
     */
    public abstract Bitmap apply(Bitmap bitmap);

    /**
     * The JPEG quality this step asks for when the result is stored; 100 when it asks none.
     */
    public int getQuality() {
        return 100;
    }
}
