/*
 * Holds the color resource id used as the picker's default toolbar color.
 */
package com.drarerex.imagepicker;

public final class R$color {
  public static final int defaultToolbarColor = 2131101034;

  private R$color() {}
}
