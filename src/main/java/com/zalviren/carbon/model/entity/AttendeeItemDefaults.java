/*
 * Static fallbacks for the `AttendeeItem` banned flag: the setter discards its value, and the
 * getter always returns false.
 */
package com.zalviren.carbon.model.entity;

public final class AttendeeItemDefaults {
    public static void $default$setBanned(AttendeeItem _this, boolean __bannedValue) {
    }

    public static boolean $default$isBanned(AttendeeItem _this) {
        return false;
    }
}
