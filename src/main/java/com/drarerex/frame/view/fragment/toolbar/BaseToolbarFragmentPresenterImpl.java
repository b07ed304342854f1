/*
 * Base for toolbar fragment presenters, reusing the fragment presenter implementation and adding
 * no members.
 */
package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

public abstract class BaseToolbarFragmentPresenterImpl<V extends BaseToolbarFragmentView>
        extends BaseFragmentPresenterImpl<V> implements BaseToolbarFragmentPresenter<V> {
}
