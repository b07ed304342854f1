/*
 * Lists what the user dialog presenter may call on its view: showing user details, info and error
 * dialogs, toasts and snackbars, and switching a multi-state layout among load, load-more,
 * content, error and no-data states. It also covers back navigation and running work on the main
 * thread. Most messages come as overload pairs, taking either a plain String or a @StringRes id.
 * getUser returns the user being shown, and UserDialogPresenterImpl compares incoming connection
 * updates against it before calling updateUserInfo.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView;

public interface UserDialogView extends BaseDialogFragmentView {
    BaseActivity getBaseActivity();

    BaseDialogFragment getSelf();

    boolean isInsider();

    boolean isActive();

    void updateUserInfo(User user);

    void showInfoDialog(String title);

    void showInfoDialog(@StringRes int titleId);

    void showInfoDialog(String title, String message);

    void showInfoDialog(@StringRes int titleId, @StringRes int messageId);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> allAsyncSetter);

    void showInfoDialog(@StringRes int titleId, @StringRes int messageId, OnAsyncSetter<Integer> allAsyncSetter);

    void showErrorDialog(String message);

    void showErrorDialog(@StringRes int messageId);

    void showErrorDialog(String message, OnAsyncSetter<Integer> errorAsyncSetter);

    void showErrorDialog(@StringRes int messageId, OnAsyncSetter<Integer> errorAsyncSetter);

    void showToast(String message);

    void showToast(@StringRes int messageId);

    void showSnackbar(String message);

    void showSnackbar(@StringRes int messageId);

    void showSnackbarError(String message, boolean hasRetry);

    void setMenuVisibility(boolean menuVisibility);

    int getViewState();

    void onErrorState(String errorMessage);

    void onErrorState();

    void onNoDataState(String noDataMessage);

    void onNoDataState();

    void activityBackPress();

    boolean onBackPressed();

    void setMultiStateFrameLayoutState(int multiStateFrameLayoutState);

    void runOnMainThread(Runnable runnable);

    void onResumeOnReturn();

    void onLoadState();

    void onLoadMoreState();

    void onContentState();

    void showSnackbarError(String message);

    void showSnackbarError(@StringRes int messageId);

    void onRetry();

    int initBackStackCountLimitOnBackPress();

    /**
     * Must return the user the dialog currently shows, because connection updates are filtered by
     * equality with this value.
     */
    User getUser();
}
