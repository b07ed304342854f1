package com.drarerex.frame.view.fragment.dialog;

/**
 * A dialog fragment without a presenter of its own.
 */
public abstract class SimpleDialogFragment<V extends BaseDialogFragmentView, P extends BaseDialogFragmentPresenter<V>>
        extends BaseDialogFragment<V, P> {
}
