package com.drarerex.frame.view.fragment;

import androidx.annotation.StringRes;

import com.drarerex.frame.view.activity.BaseActivity;

import com.drarerex.frame.view.base.BaseView;

public interface BaseFragmentView extends BaseView {
    void activityBackPress();

    void setMenuVisibility(boolean menuVisible);

    void onResumeOnReturn();

    int initBackStackCountLimitOnBackPress();

    boolean isInsider();

    BaseActivity getBaseActivity();

    void showToast(@StringRes int resId);

    void showSnackbar(@StringRes int resId);

    void showSnackbarError(@StringRes int resId);
}
