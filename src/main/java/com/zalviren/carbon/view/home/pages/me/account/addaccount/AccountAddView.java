/*
 * Sets out what the add-account presenter and base classes can ask of the list fragment: filling
 * and updating items, switching the multi-state layout among loading, content, no-data and error
 * states, toasts, snackbars, info and error dialogs, and back-press and lifecycle hooks. Several
 * members restate BaseListFragmentView methods with @Override, and the rest add overloads such as
 * string-resource or notify-flag variants. AccountAddFragment implements it and returns itself
 * from initBaseView.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface AccountAddView extends BaseListFragmentView<Account> {

    /**
     * The fragment uses this activity when it hides the keyboard after input is submitted.
     */
    BaseActivity getBaseActivity();

    boolean isActive();

    int getItemCount();

    void runOnMainThread(Runnable action);

    @Override
    void activityBackPress();

    @Override
    void setMenuVisibility(boolean visible);

    boolean onBackPressed();

    @Override
    void onResumeOnReturn();

    /**
     * AccountAddFragment returns itself here.
     */
    BaseFragment getSelf();

    void showToast(String message);

    /**
     * Used by the fragment to report input that fails validation.
     */
    void showToast(@StringRes int stringResId);

    void showSnackbar(String message);

    void showSnackbar(@StringRes int stringResId);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean showLogFile);

    void showSnackbarError(@StringRes int stringResId);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> action);

    void showInfoDialog(@StringRes int titleResId);

    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId);

    void showInfoDialog(String title);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> action);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> action);

    void showErrorDialog(@StringRes int stringResId);

    void showErrorDialog(@StringRes int stringResId, OnAsyncSetter<Integer> action);

    void onErrorState(String message);

    void onErrorState();

    @Override
    void onLoadState();

    void onNoDataState(String message);

    void onNoDataState();

    @Override
    void onContentState();

    @Override
    void onRetry();

    @Override
    void onLoadMoreState();

    int getViewState();

    @Override
    void addItemList(ArrayList<Account> itemList);

    void addItemListToStart(ArrayList<Account> itemList);

    /**
     * AccountAddPresenterImpl passes its fixed list of account types here when it attaches.
     */
    @Override
    void fillItemList(ArrayList<Account> itemList);

    void addItemList(ArrayList<Account> itemList, boolean notify);

    void addItemListToStart(ArrayList<Account> feedList, boolean notify);

    /**
     * The overloads with a notify flag take the same lists as the one-argument forms, and
     * notifyAdapter is declared separately below.
     */
    void fillItemList(ArrayList<Account> itemList, boolean notify);

    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean notify);

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    boolean isInsider();

    void notifyAdapter();

    /**
     * Takes an int layout state, matching the int returned by getViewState.
     */
    void setMultiStateFrameLayoutState(int multiStateFrameLayoutState);
}
