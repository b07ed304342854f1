package com.drarerex.frame.view.fragment.toolbar;

/**
 * A toolbar fragment without a presenter of its own (it hosts other fragments, for example).
 */
public abstract class SimpleToolbarFragment<V extends BaseToolbarFragmentView, P extends BaseToolbarFragmentPresenter<V>>
        extends BaseToolbarFragment<V, P> {
}
