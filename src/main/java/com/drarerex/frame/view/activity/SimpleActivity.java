package com.drarerex.frame.view.activity;

/**
 * An activity without a presenter of its own (it hosts fragments, for example).
 */
public abstract class SimpleActivity<V extends BaseActivityView, P extends BaseActivityPresenter<V>>
        extends BaseActivity<V, P> {
}
