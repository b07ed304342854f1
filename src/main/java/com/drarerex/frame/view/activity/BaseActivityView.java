/*
 * Activity view contract: the base view plus access to its BaseActivity.
 */
package com.drarerex.frame.view.activity;

import com.drarerex.frame.view.base.BaseView;

public interface BaseActivityView extends BaseView {
    BaseActivity getSelfActivity();
}
