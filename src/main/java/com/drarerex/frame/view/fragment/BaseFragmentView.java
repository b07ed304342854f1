package com.drarerex.frame.view.fragment;

import com.drarerex.frame.view.base.BaseView;

public interface BaseFragmentView extends BaseView {
    void activityBackPress();

    void setMenuVisibility(boolean menuVisible);

    void onResumeOnReturn();

    int initBackStackCountLimitOnBackPress();

    boolean isInsider();
}
