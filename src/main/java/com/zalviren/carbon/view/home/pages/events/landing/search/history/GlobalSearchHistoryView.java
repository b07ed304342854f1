/*
 * Declares what the history presenter and the base list classes may call on the history screen:
 * filling or extending the list, switching the multi-state layout, and showing dialogs, snackbars
 * and toasts. GlobalSearchHistoryFragment implements it, and because it defines none of these
 * methods itself, their bodies come from its base fragment classes. Of these, the presenter calls
 * fillItemList, onLoadMoreState and onContentState.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.SearchHistory;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

/**
 * Redeclares and extends the base list view contract for SearchHistory rows.
 */
public interface GlobalSearchHistoryView extends BaseListFragmentView<SearchHistory> {
    @Override
    void activityBackPress();

    @Override
    void addItemList(ArrayList<SearchHistory> items);

    void addItemList(ArrayList<SearchHistory> items, boolean shouldNotify);

    void addItemListToStart(ArrayList<SearchHistory> items);

    void addItemListToStart(ArrayList<SearchHistory> items, boolean shouldNotify);

    /**
     * Receives the full reloaded history on every presenter load.
     */
    @Override
    void fillItemList(ArrayList<SearchHistory> items);

    void fillItemList(ArrayList<SearchHistory> items, boolean shouldNotify);

    BaseActivity getBaseActivity();

    int getItemCount();

    BaseFragment getSelf();

    int getViewState();

    @Override
    int initBackStackCountLimitOnBackPress();

    boolean isActive();

    @Override
    boolean isInsider();

    void notifyAdapter();

    boolean onBackPressed();

    /**
     * Restored by the presenter when a delete finishes, whether it succeeded or failed.
     */
    @Override
    void onContentState();

    void onErrorState();

    void onErrorState(String message);

    /**
     * Shown by the presenter while a history row is being deleted.
     */
    @Override
    void onLoadMoreState();

    @Override
    void onLoadState();

    void onNoDataState();

    void onNoDataState(String message);

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();

    void runOnMainThread(Runnable runnable);

    @Override
    void setMenuVisibility(boolean visible);

    void setMultiStateFrameLayoutState(int state);

    void showErrorDialog(@StringRes int messageRes);

    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> callback);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> callback);

    void showInfoDialog(@StringRes int messageRes);

    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> callback);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> callback);

    void showSnackbar(@StringRes int messageRes);

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean persistent);

    void showToast(@StringRes int messageRes);

    void showToast(String message);

    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean shouldNotify);
}
