package com.drarerex.frame.provider.utils;

public class NullNumberUtils {
  /**
   * Checks for a non-null positive value.
   */
  @Deprecated public static boolean isPositive(Long numberOrNull) {
    // False for null, zero and negatives.
    return numberOrNull != null && numberOrNull > 0;
  }
}
