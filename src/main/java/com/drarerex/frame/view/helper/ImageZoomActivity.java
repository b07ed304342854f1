/*
 * Displays one image, whose address arrives as an intent extra, and lets the user scale it with a
 * pinch. The Builder puts the address into the intent, and initExtras reads it back.
 * onActivityCreated needs that value when it loads the image with Glide and routes the image's
 * touches to a ScaleGestureDetector. The detector's listener multiplies a running scale by each
 * gesture's factor and clamps it to the range 1 to 5, so the image never shrinks below its
 * laid-out size.
 */
package com.drarerex.frame.view.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.view.activity.BaseActivityPresenter;
import com.drarerex.frame.view.activity.BaseActivityView;
import com.drarerex.frame.view.activity.SimpleActivity;

/**
 * Shows an image on the whole screen; pinching zooms it (1x to 5x).
 */
public class ImageZoomActivity extends SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>> {

    /**
     * Key shared by Builder.addExtras and initExtras; both must use the same one.
     */
    private static final String EXTRA_IMAGE_URL = "image_url";
    private static final float MAX_SCALE = 5f;
    private String imageUrl;
    /**
     * Running zoom kept across gestures, so a new pinch continues from the last one; 1 means no
     * zoom. It is not saved, so it restarts at 1 when the activity is recreated.
     */
    private float scale = 1f;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_image_zoom;
    }

    @Override
    protected void initExtras(@NonNull Bundle extras) {
        super.initExtras(extras);
        imageUrl = extras.getString(EXTRA_IMAGE_URL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView imageView = findViewById(R.id.image_zoom);
        GlideProvider.loadImage(this, imageUrl, imageView,
                RequestOptions.placeholderOf(R.drawable.ic_image_zoom_placeholder));
        ScaleGestureDetector detector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector gesture) {
                        // Example: scale 4 with a factor of 1.5 gives 6, clamped to 5; scale 1.2
                        // with a factor of 0.5 gives 0.6, clamped to 1.
                        scale = Math.max(1f, Math.min(MAX_SCALE, scale * gesture.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        // Every touch on the image goes to the detector, and its return value decides whether the
        // touch counts as handled.
        imageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public static class Builder extends CoreBuilder<Builder, ImageZoomActivity> {

        private String imageUrl;

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        protected Class<ImageZoomActivity> initClass() {
            return ImageZoomActivity.class;
        }

        @Override
        protected Intent addExtras(Intent intent) {
            // Adds the address on top of whatever extras the base builder sets; if imageUrl was
            // never given, a null string extra is stored.
            return super.addExtras(intent).putExtra(EXTRA_IMAGE_URL, imageUrl);
        }
    }
}
