package com.drarerex.frame.view.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.R;

/**
 * An activity without a presenter whose layout is shown under a toolbar, with the title and the
 * navigation icon (which calls onHomeButtonClicked) that the subclass gives.
 */
public abstract class SimpleToolbarActivity<V extends BaseActivityView, P extends BaseActivityPresenter<V>>
        extends BaseActivity<V, P> {

    protected Toolbar toolbar;

    @Nullable
    protected String initToolbarTitle() {
        return null;
    }

    /**
     * 0 shows no navigation icon.
     */
    @DrawableRes
    protected int initNavigationIconRes() {
        return 0;
    }

    /**
     * The navigation icon's tap: back, by default.
     */
    @CallSuper
    protected void onHomeButtonClicked() {
        onBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.layout_frame_toolbar, null);
        ViewGroup content = root.findViewById(R.id.frame_toolbar_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(root);
        toolbar = root.findViewById(R.id.frame_toolbar);
        toolbar.setTitle(initToolbarTitle());
        if (initNavigationIconRes() != 0) {
            toolbar.setNavigationIcon(initNavigationIconRes());
            toolbar.setNavigationOnClickListener(v -> onHomeButtonClicked());
        }
    }
}
