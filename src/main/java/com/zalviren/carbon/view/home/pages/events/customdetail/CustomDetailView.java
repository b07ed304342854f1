/*
 * Defines what the presenter can call on the custom item detail screen. It covers reading and
 * replacing the shown item and reporting a sent contact request. It also covers the state, dialog,
 * snackbar, toast and navigation calls inherited from or redeclared over the base toolbar fragment
 * view.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface CustomDetailView extends BaseToolbarFragmentView {
    /**
     * The presenter compares incoming items with this one, both to match UpdateListItemEvents and
     * to skip unchanged updates.
     */
    Item getItem();

    /**
     * Receives the loaded item after fetchItem, and changed items after bookmark, note or
     * event-driven updates.
     */
    void updateItem(Item item);

    /**
     * Called once the presenter's contact request completes.
     */
    void setEmailActionSuccess();

    int getViewState();

    @Override
    void onContentState();

    @Override
    void setMenuVisibility(boolean b);

    void runOnMainThread(Runnable r);

    boolean isActive();

    void onErrorState();

    void onErrorState(String s);

    void showSnackbarError(String s, boolean b);

    void showErrorDialog(@StringRes int i);

    @Override
    boolean isInsider();

    void setMultiStateFrameLayoutState(int i);

    void showInfoDialog(String s);

    void showInfoDialog(String s, String s1, OnAsyncSetter<Integer> onAsyncSetter);

    BaseFragment getSelf();

    void showToast(String s);

    @Override
    void showSnackbarError(String s);

    void showSnackbar(@StringRes int i);

    void showErrorDialog(@StringRes int i, OnAsyncSetter<Integer> onAsyncSetter);

    /**
     * The presenter calls this to leave the screen when fetchItem fails.
     */
    boolean onBackPressed();

    void showToast(@StringRes int i);

    void showSnackbarError(@StringRes int i);

    void showErrorDialog(String s, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int i, @StringRes int i1);

    BaseActivity getBaseActivity();

    void showSnackbar(String s);

    void showInfoDialog(@StringRes int i);

    void showErrorDialog(String s);

    void showInfoDialog(String s, String s1);

    @Override
    void showInfoDialog(@StringRes int i, @StringRes int i1, OnAsyncSetter<Integer> onAsyncSetter);

    @Override
    void activityBackPress();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    void onLoadMoreState();

    @Override
    void onLoadState();

    void onNoDataState();

    void onNoDataState(String s);

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();
}
