/*
 * File and URI helpers: recursive deletion of the app's data directory, and reading a URI's file
 * name or MIME type.
 */
package com.drarerex.frame.provider.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;

import java.io.File;

public class FileUtils {

  /**
   * Works on the parent of the cache directory, which is the app's data directory. It deletes
   * every entry except "lib" and stops, returning false, at the first entry that cannot be
   * deleted, so earlier entries may already be gone. It is synchronized so that two clears never
   * run at once.
   */
  public synchronized static boolean clearAppData(Context context) {
    File cacheDirectory = context.getCacheDir();
    File applicationDirectory = new File(cacheDirectory.getParent());
    if (applicationDirectory.exists()) {
      String[] fileNames = applicationDirectory.list();
      for (String fileName : fileNames) {
        if (!fileName.equals("lib")) {
          if (!deleteRecursive(new File(applicationDirectory, fileName))) {
            return false;
          }
        }
      }
    } else {
      return false;
    }

    return true;
  }

  public static boolean deleteRecursive(File fileOrDirectory) {

    // Children are deleted first because File.delete fails on a directory that is not empty; the
    // first failure stops the walk.
    if (fileOrDirectory.isDirectory()) {
      File[] children = fileOrDirectory.listFiles();
      for (File child : children) {
        if (!deleteRecursive(child)) {
          return false;
        }
      }
    }
    boolean isDeleted = fileOrDirectory.delete();
    Logger.debug("FileUtils", "deleteRecursive: isDeleted: " + isDeleted);
    return isDeleted;
  }

  public static String getFileName(Uri uri) {
    return uri.getLastPathSegment();
  }

  @Nullable public static String getMimeType(Uri uri) {
    String scheme = uri.getScheme();
    if (TextUtilsFrame.isNotEmpty(scheme)) {
      String extension;
      //Check uri format to avoid null
      if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
        //If scheme is a content
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        extension = mime.getExtensionFromMimeType(FrameApp.getInstance().getContentResolver().getType(uri));
      } else {
        //Otherwise take the extension from the URL
        extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
      }
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    } else {
      return null;
    }
  }
}
