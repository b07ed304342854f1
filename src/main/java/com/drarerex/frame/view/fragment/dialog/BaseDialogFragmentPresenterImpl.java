/*
 * Joins the shared base presenter implementation to the dialog presenter contract, adding no
 * members of its own.
 */
package com.drarerex.frame.view.fragment.dialog;

import com.drarerex.frame.view.base.BasePresenterImpl;

public abstract class BaseDialogFragmentPresenterImpl<V extends BaseDialogFragmentView> extends BasePresenterImpl<V>
        implements BaseDialogFragmentPresenter<V> {
}
