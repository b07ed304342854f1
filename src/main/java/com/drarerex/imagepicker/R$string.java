/*
 * Holds the string resource id read as the default image file name prefix.
 */
package com.drarerex.imagepicker;

public final class R$string {
  public static final int defaultFileNamePrefix = 2131820643;

  private R$string() {}
}
