// Stand-in for Filestack's Java client (see ../../Client.java): scales an image down to fit the
// given width and height, keeping its proportions; a missing side does not bound it.
package com.filestack.transforms.tasks;

import android.graphics.Bitmap;

import com.filestack.transforms.ImageTransformTask;

public class ResizeTask extends ImageTransformTask {

    private final int width;
    private final int height;

    private ResizeTask(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        float scale = 1f;
        if (width > 0) scale = Math.min(scale, (float) width / bitmap.getWidth());
        if (height > 0) scale = Math.min(scale, (float) height / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public ResizeTask build() {
            return new ResizeTask(this);
        }
    }
}
