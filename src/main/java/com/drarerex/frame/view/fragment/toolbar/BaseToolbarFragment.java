package com.drarerex.frame.view.fragment.toolbar;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.R;
import com.drarerex.frame.view.fragment.BaseFragment;

/**
 * A fragment under a toolbar: its layout is shown below a Toolbar that gets the title, the
 * navigation icon (which calls onNavigationClick) and the menu (whose items call
 * onMenuItemClick) that the subclass gives.
 */
public abstract class BaseToolbarFragment<V extends BaseToolbarFragmentView, P extends BaseToolbarFragmentPresenter<V>>
        extends BaseFragment<V, P> implements BaseToolbarFragmentView, Toolbar.OnMenuItemClickListener {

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
     * 0 shows no menu.
     */
    @MenuRes
    protected int initToolbarMenuResId() {
        return 0;
    }

    protected boolean isShowTitleEnabled() {
        return true;
    }

    /**
     * The menu once inflated, for subclasses to change.
     */
    @CallSuper
    public void onCreateOptionsFragmentMenu(Menu menu) {
    }

    /**
     * The navigation icon's tap; each screen goes back (or elsewhere) after calling this.
     */
    @CallSuper
    @Override
    public void onNavigationClick() {
    }

    @CallSuper
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View root = inflater.inflate(R.layout.layout_frame_toolbar, container, false);
        ViewGroup content = root.findViewById(R.id.frame_toolbar_content);
        inflater.inflate(initLayoutId(), content, true);
        toolbar = root.findViewById(R.id.frame_toolbar);
        setUpToolbar();
        return root;
    }

    private void setUpToolbar() {
        if (isShowTitleEnabled()) {
            toolbar.setTitle(initToolbarTitle());
        }
        int navigationIconRes = initNavigationIconRes();
        if (navigationIconRes != 0) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationOnClickListener(v -> onNavigationClick());
        }
        int menuResId = initToolbarMenuResId();
        if (menuResId != 0) {
            toolbar.inflateMenu(menuResId);
            toolbar.setOnMenuItemClickListener(this);
            onCreateOptionsFragmentMenu(toolbar.getMenu());
        }
    }

    protected void setToolbarTitle(String title) {
        if (toolbar != null && isShowTitleEnabled()) {
            toolbar.setTitle(title);
        }
    }
}
