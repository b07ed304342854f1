/*
 * Declares the screen contract that the account presenter drives: filling and extending the list,
 * updating items, switching between load, content, no-data and error states, and showing messages
 * through toasts, snackbars and dialogs. Several methods redeclare members of BaseListFragmentView
 * with the item type fixed to Account. In this package the presenter calls only fillItemList and
 * showSnackbarError, and AccountListFragment returns itself as the implementation.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface AccountListView extends BaseListFragmentView<Account> {

    @Override
    void addItemList(ArrayList<Account> items);

    void addItemList(ArrayList<Account> items, boolean scrollToFirstItem);

    void addItemListToStart(ArrayList<Account> items);

    void addItemListToStart(ArrayList<Account> items, boolean scrollToFirstItem);

    int getItemCount();

    /**
     * The presenter calls this with the sorted accounts on success and with an empty list on any
     * error.
     */
    @Override
    void fillItemList(ArrayList<Account> items);

    void fillItemList(ArrayList<Account> items, boolean scrollToFirstItem);

    /**
     * Takes Object rather than Account, so any item can be passed here.
     */
    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean payloadScroll);

    void notifyAdapter();

    void onNoDataState();

    void onNoDataState(String noDataInfo);

    void onErrorState();

    void onErrorState(String errorInfo);

    int getViewState();

    BaseActivity getBaseActivity();

    BaseFragment getSelf();

    boolean onBackPressed();

    void runOnMainThread(Runnable runnable);

    @Override
    void setMenuVisibility(boolean menuVisible);

    @Override
    boolean isInsider();

    @Override
    int initBackStackCountLimitOnBackPress();

    void setMultiStateFrameLayoutState(int multiStateFrameLayoutState);

    void showToast(@StringRes int appMessageId);

    void showToast(String toastMessage);

    void showSnackbar(@StringRes int appMessageId);

    void showSnackbar(String snackbarMsg);

    void showSnackbarError(@StringRes int appMessageId);

    void showSnackbarError(String errorMsg, boolean remove);

    /**
     * The presenter uses this overload to show the message of an OnPurposeException.
     */
    @Override
    void showSnackbarError(String errorMsg);

    void showErrorDialog(@StringRes int msgId);

    void showErrorDialog(String msg);

    void showErrorDialog(@StringRes int msgId, OnAsyncSetter<Integer> setter);

    void showErrorDialog(String msg, OnAsyncSetter<Integer> setter);

    void showInfoDialog(@StringRes int msgId);

    void showInfoDialog(@StringRes int titleResId, @StringRes int msgResId);

    void showInfoDialog(String msg);

    void showInfoDialog(String title, String msg);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int msgResId, OnAsyncSetter<Integer> setter);

    void showInfoDialog(String title, String msg, OnAsyncSetter<Integer> setter);

    @Override
    void onLoadState();

    @Override
    void onLoadMoreState();

    @Override
    void onContentState();

    @Override
    void onRetry();

    boolean isActive();

    @Override
    void activityBackPress();

    @Override
    void onResumeOnReturn();

}
