/*
 * A fragment view whose toolbar navigation tap arrives through onNavigationClick.
 */
package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentView;

public interface BaseToolbarFragmentView extends BaseFragmentView {
    void onNavigationClick();
}
