/*
 * What a presenter can ask of a fragment screen: back handling, the child back-stack limit, view
 * states, messages, dialogs and main-thread running. BaseFragment implements it, and
 * BasePresenterImpl.activityBackPressDelayed uses activityBackPress for views of this type.
 */
package com.drarerex.frame.view.fragment;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;

import com.drarerex.frame.view.base.BaseView;

public interface BaseFragmentView extends BaseView {
    void activityBackPress();

    /**
     * Fragment already has this public method, so BaseFragment meets it without code of its own.
     */
    void setMenuVisibility(boolean menuVisible);

    void onResumeOnReturn();

    /**
     * How many child fragments belong to the screen itself; onBackPressed pops only children
     * beyond this.
     */
    int initBackStackCountLimitOnBackPress();

    boolean isInsider();

    BaseActivity getBaseActivity();

    void showToast(@StringRes int resId);

    void showSnackbar(@StringRes int resId);

    void showSnackbarError(@StringRes int resId);

    BaseFragment getSelf();

    boolean isActive();

    boolean onBackPressed();

    void runOnMainThread(Runnable runnable);

    int getViewState();

    /**
     * state is one of the MultiStateFrameLayout STATE_ constants.
     */
    void setMultiStateFrameLayoutState(int state);

    void onErrorState();

    void onErrorState(String message);

    void onNoDataState();

    void onNoDataState(String message);

    void showToast(String message);

    void showSnackbar(String message);

    void showSnackbarError(String message, boolean isIndefinite);

    void showInfoDialog(String message);

    void showInfoDialog(@StringRes int messageResId);

    void showInfoDialog(String title, String message);

    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);

    void showErrorDialog(String message);

    void showErrorDialog(@StringRes int messageResId);

    void showErrorDialog(@StringRes int messageResId, OnAsyncSetter<Integer> listener);

    void showErrorDialog(String message, OnAsyncSetter<Integer> listener);
}
