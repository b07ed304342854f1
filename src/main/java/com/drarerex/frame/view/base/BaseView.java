package com.drarerex.frame.view.base;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;

/**
 * What every screen shows for its presenter: its states and messages.
 */
public interface BaseView {
    void onContentState();

    void onLoadState();

    void onLoadMoreState();

    void onRetry();

    void showSnackbarError(String message);

    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> listener);
}
