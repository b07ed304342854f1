/*
 * Loads an image model into an ImageView through Glide. Each load method, whether for a URL or a
 * resource id, funnels into loadImage with the model as an Object. loadImage skips the load when
 * the context is gone and otherwise applies each non-null RequestOptions in the order given. The
 * get* methods build options to pass in.
 */
package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DimenRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.helper.Logger;

/**
 * Loads images (a URL, a file or a drawable id) into image views through Glide, with the
 * options given applied in order.
 */
public final class GlideProvider {

    private static final String TAG = "GlideProvider";

    private GlideProvider() {
    }

    public static void loadImage(Context context, Object model, ImageView imageView, RequestOptions... options) {
        // Glide.with throws for a destroyed activity, so finishing or destroyed activities are
        // skipped with a warning; non-activity contexts always pass this check.
        if (context == null || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            Logger.w(TAG, "loadImage: no live context for " + model);
            return;
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(model);
        // A null array or null entries are ignored; where two options set the same thing, the
        // later one applied wins.
        if (options != null) {
            for (RequestOptions option : options) {
                if (option != null) {
                    request = request.apply(option);
                }
            }
        }
        request.into(imageView);
    }

    public static void loadDrawable(Context context, int resId, ImageView imageView, RequestOptions... options) {
        // The int is boxed to Integer, which Glide loads as a resource id.
        loadImage(context, resId, imageView, options);
    }

    public static void loadImageResource(Context context, int resId, ImageView imageView, RequestOptions... options) {
        loadImage(context, resId, imageView, options);
    }

    public static void loadResource(Context context, int resId, ImageView imageView, RequestOptions... options) {
        loadImage(context, resId, imageView, options);
    }

    public static void loadUrl(Context context, String url, ImageView imageView, RequestOptions... options) {
        loadImage(context, url, imageView, options);
    }

    public static void loadImageUrl(Context context, String url, ImageView imageView, RequestOptions... options) {
        loadImage(context, url, imageView, options);
    }

    /**
     * Centre-cropped, without the cross-fade.
     */
    public static RequestOptions getDefaultOptions() {
        return new RequestOptions().centerCrop().dontAnimate();
    }

    public static RequestOptions getDefaultRequestOptions() {
        return getDefaultOptions();
    }

    /**
     * Cropped into a circle.
     */
    public static RequestOptions getTransformation() {
        return RequestOptions.circleCropTransform();
    }

    public static RequestOptions getRoundedCorners(@DimenRes int radiusRes) {
        int radius = com.drarerex.frame.provider.helper.ResourceHelper.getDimensionPixelSize(radiusRes);
        // The radius is floored at 1 because RoundedCorners rejects a radius of 0 or less; e.g. a
        // 0dp dimension still gives 1px corners.
        return RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, radius)));
    }
}
