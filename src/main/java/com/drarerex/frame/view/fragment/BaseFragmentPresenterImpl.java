package com.drarerex.frame.view.fragment;

import com.drarerex.frame.view.base.BasePresenterImpl;

public abstract class BaseFragmentPresenterImpl<V extends BaseFragmentView> extends BasePresenterImpl<V>
        implements BaseFragmentPresenter<V> {
}
