/*
 * Marker type for dialog fragment views; it adds nothing to the base view.
 */
package com.drarerex.frame.view.fragment.dialog;

import com.drarerex.frame.view.base.BaseView;

public interface BaseDialogFragmentView extends BaseView {
}
