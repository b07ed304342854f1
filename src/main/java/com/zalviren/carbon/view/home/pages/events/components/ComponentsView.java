/*
 * Defines the calls the components presenter makes on its screen: switching between no-data,
 * error, load and content states, showing dialogs, toasts and snackbars, and filling or changing
 * the item list. ComponentsFragment implements it, and the presenter here uses setColumnWidth,
 * fillItemList and onContentState.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Component;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface ComponentsView extends BaseListFragmentView<Component> {
    void onNoDataState(String noDataMessage);

    void onNoDataState();

    void onErrorState(String errorMsg);

    void onErrorState();

    @Override
    void onLoadState();

    @Override
    void onLoadMoreState();

    @Override
    void onContentState();

    boolean onBackPressed();

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();

    @Override
    boolean isInsider();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    void setMenuVisibility(boolean show);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onPositiveButtonOnAsyncSetter);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String message);

    void showInfoDialog(@StringRes int message);

    void showErrorDialog(String errorMessage, OnAsyncSetter<Integer> assyncSetter);

    void showErrorDialog(String errorMessage);

    void showErrorDialog(@StringRes int errorMessageResId, OnAsyncSetter<Integer> assyncSetter);

    void showErrorDialog(@StringRes int errorMessageResId);

    @Override
    void showInfoDialog(@StringRes int title, @StringRes int message, OnAsyncSetter<Integer> onPositiveButtonOnAsyncSetter);

    void showInfoDialog(@StringRes int title, @StringRes int message);

    void showToast(String message);

    void showToast(@StringRes int message);

    void showSnackbar(String message);

    void showSnackbar(@StringRes int message);

    /**
     * The boolean flag selects a separate form of the error snackbar for the same message.
     */
    void showSnackbarError(String message, boolean betternetError);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(@StringRes int message);

    BaseActivity getBaseActivity();

    BaseFragment getSelf();

    void setMultiStateFrameLayoutState(int state);

    /**
     * In ComponentsFragment, this sets each item to a third of the screen width and redraws the
     * adapter.
     */
    void setColumnWidth();

    void runOnMainThread(Runnable runnable);

    int getItemCount();

    void notifyAdapter();

    @Override
    void activityBackPress();

    int getViewState();

    boolean updateItem(Object itemList);

    /**
     * In ComponentsFragment, a false moveToFront moves the updated item to the slot given by its
     * order value, while true checks the page padding again.
     */
    boolean updateItem(Object item, boolean moveToFront);

    void addItemListToStart(ArrayList<Component> itemList);

    @Override
    void addItemList(ArrayList<Component> itemList);

    void addItemList(ArrayList<Component> itemList, boolean moveToEnd);

    void addItemListToStart(ArrayList<Component> itemList, boolean moveToEnd);

    /**
     * In ComponentsFragment, the list is padded with dummy entries to whole pages before it
     * reaches the adapter.
     */
    @Override
    void fillItemList(ArrayList<Component> itemList);

    boolean isActive();

    void fillItemList(ArrayList<Component> itemList, boolean bringToStart);
}
