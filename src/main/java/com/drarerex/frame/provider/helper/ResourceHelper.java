/*
 * Gives static access to resources through the application instance from FrameApp, so callers need
 * no Context of their own. getStringById, getFormattedString, getDrawableIdByName and
 * getDimenPixelSize are aliases that forward to another method. getBitmap first tries to decode
 * the resource and falls back to drawing it.
 */
package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.drarerex.frame.core.FrameApp;

/**
 * The app's resources, read through the application context.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * Every lookup goes through here, so FrameApp.getInstance() must already be set up before any
     * call.
     */
    private static Context context() {
        return FrameApp.getInstance();
    }

    public static Resources getResources() {
        return context().getResources();
    }

    public static String getString(@StringRes int resId) {
        return context().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return context().getString(resId, formatArgs);
    }

    public static String getStringById(@StringRes int resId) {
        return getString(resId);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static String getQuantityString(@PluralsRes int resId, int quantity, Object... formatArgs) {
        return getResources().getQuantityString(resId, quantity, formatArgs);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    /**
     * The colour as "#RRGGBB".
     */
    public static String getColorString(@ColorRes int resId) {
        // The mask drops the alpha byte and leaves 24 bits printed as six upper-case hex digits;
        // e.g. 0x80FF8800 becomes "#FF8800", so any transparency is lost.
        return String.format("#%06X", 0xFFFFFF & getColor(resId));
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /**
     * The id of the drawable of that name, 0 when there is none.
     */
    public static int getDrawableId(String name) {
        // Resolved by name at runtime in this package's drawable type, so a misspelt name only
        // shows up as the 0 result.
        return getResources().getIdentifier(name, "drawable", context().getPackageName());
    }

    public static int getDrawableIdByName(String name) {
        return getDrawableId(name);
    }

    public static Bitmap getBitmap(@DrawableRes int resId) {
        // decodeResource returns null for drawables that aren't bitmap files, such as vectors or
        // shapes, which sends them to the drawing path below.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        // vector and shape drawables don't decode: draw them
        Drawable drawable = getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as plain colour shapes, report -1; the floor of 1
        // keeps createBitmap from getting a zero or negative size and yields a 1x1 bitmap instead.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static float getDimension(@DimenRes int resId) {
        return getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenPixelSize(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static boolean getBoolean(int resId) {
        return getResources().getBoolean(resId);
    }

    public static int getInteger(int resId) {
        return getResources().getInteger(resId);
    }
}
