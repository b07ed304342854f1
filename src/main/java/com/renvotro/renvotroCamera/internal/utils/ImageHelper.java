/*
 * Moves images between uris through the ContentResolver. getFile maps a file: uri to a File, and
 * openInputStream opens a readable stream. copyImage pipes a source into a destination, either
 * byte for byte or decoded, rotated and re-encoded as JPEG.
 */
package com.renvotro.renvotroCamera.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * The file of a file: uri; null for other uris.
     */
    @Nullable
    public static File getFile(Uri uri) {
        // Returns a File only when the uri is non-null, its scheme is exactly "file" and it has a
        // path, so content: uris give null.
        return uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    public static InputStream openInputStream(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Copies the image, turned by rotationDegrees (0 copies the bytes as they are); false when it
     * could not be read or written.
     */
    public static boolean copyImage(Context context, Uri source, Uri destination, int rotationDegrees) {
        // try-with-resources closes both streams on every return, including the early false ones.
        try (InputStream in = openInputStream(context, source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            // The resolver can return null streams, and treating that as failure keeps the copy
            // from throwing below.
            if (in == null || out == null) {
                return false;
            }
            // With no turn the bytes, metadata included, pass through unchanged in 8 KB chunks.
            if (rotationDegrees == 0) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                return true;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            // The filter flag smooths the turned pixels; turning a 4000 x 3000 bitmap by 90
            // degrees gives 3000 x 4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Even at quality 100 this re-encodes, so the source's format and metadata are not
            // carried over.
            return rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
