/*
 * Accepts text only if hasText passes and Android's email-address pattern matches all of it.
 */
package com.drarerex.frame.provider.utils;

import android.util.Patterns;

public class EmailChecker {
  public static boolean isValidEmail(CharSequence target) {
    return TextUtilsFrame.hasText(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }
}
