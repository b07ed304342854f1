package com.drarerex.frame.provider.widget;

/**
 * Computes an output from an input: {@code OnAsyncGetter<IN, OUT>}.
 */
public interface OnAsyncGetter<I, O> {
    O onGet(I input);
}
