/*
 * Presenter contract for toolbar fragments; it adds nothing to the fragment presenter contract.
 */
package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentPresenter;

public interface BaseToolbarFragmentPresenter<V extends BaseToolbarFragmentView> extends BaseFragmentPresenter<V> {
}
