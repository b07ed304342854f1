package com.drarerex.frame.provider.widget;

import java.util.ArrayList;

/**
 * A callback that hands a result back; implementers override the kinds of result they expect.
 */
public interface OnAsyncSetter<T> {
    default void onObjectResult(T result) {
    }

    default void onBooleanResult(boolean result) {
    }

    default void onIntegerResult(int result) {
    }

    default void onListResult(ArrayList result) {
    }

    default void onStringResult(String result) {
    }

    default void onVoid() {
    }
}
