/*
 * A null-safe check that a Long is above zero; null and zero give false.
 */
package com.drarerex.frame.provider.utils

class NumberUtils {
    companion object {
        fun isPositive(input: Long?): Boolean {
            return input != null && input > 0
        }
    }
}
