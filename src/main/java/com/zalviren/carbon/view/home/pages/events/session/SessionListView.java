/*
 * Declares the view contract that SessionListFragment implements and returns from initBaseView, so
 * SessionListPresenter talks to the fragment through this type. Every member here repeats a
 * declaration from BaseSessionListView with @Override, so the interface adds no new methods of its
 * own. It narrows nothing and only restates the inherited list, state, dialog and message
 * operations.
 */
package com.zalviren.carbon.view.home.pages.events.session;

import androidx.annotation.StringRes;

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;

public interface SessionListView extends BaseSessionListView {

    @Override
    void activityBackPress();

    /**
     * The add and fill methods each come as a pair: a one-argument form and a form that also takes
     * a notify flag, both taking an ArrayList of Session.
     */
    @Override
    void addItemList(ArrayList<Session> itemList);

    @Override
    void addItemList(ArrayList<Session> itemList, boolean notify);

    @Override
    void addItemListToStart(ArrayList<Session> itemList);

    @Override
    void addItemListToStart(ArrayList<Session> itemList, boolean notify);

    @Override
    void fillItemList(ArrayList<Session> itemList);

    @Override
    void fillItemList(ArrayList<Session> itemList, boolean notify);

    @Override
    BaseActivity getBaseActivity();

    @Override
    int getItemCount();

    @Override
    BaseFragment getSelf();

    @Override
    int getViewState();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    boolean isActive();

    @Override
    boolean isInsider();

    @Override
    void notifyAdapter();

    @Override
    boolean onBackPressed();

    /**
     * onContentState and onNoDataState are the two states SessionListFragment itself picks after
     * its view is created.
     */
    @Override
    void onContentState();

    /**
     * The error and no-data states each have a plain form and a form that takes a message string.
     */
    @Override
    void onErrorState();

    @Override
    void onErrorState(String message);

    @Override
    void onLoadMoreState();

    @Override
    void onLoadState();

    @Override
    void onNoDataState();

    @Override
    void onNoDataState(String message);

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    void setMenuVisibility(boolean menuVisible);

    /**
     * Layout states are plain ints, both when set here and when read back through getViewState.
     */
    @Override
    void setMultiStateFrameLayoutState(int state);

    @Override
    void showErrorDialog(@StringRes int messageRes);

    @Override
    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> callback);

    @Override
    void showErrorDialog(String message);

    @Override
    void showErrorDialog(String message, OnAsyncSetter<Integer> callback);

    @Override
    void showInfoDialog(@StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> callback);

    @Override
    void showInfoDialog(String message);

    @Override
    void showInfoDialog(String title, String message);

    @Override
    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> callback);

    /**
     * Snackbar and toast messages likewise accept a resource id or a string; only
     * showSnackbarError(String, boolean) takes a length flag.
     */
    @Override
    void showSnackbar(@StringRes int messageRes);

    @Override
    void showSnackbar(String message);

    @Override
    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    @Override
    void showSnackbarError(String message, boolean isLong);

    @Override
    void showToast(@StringRes int messageRes);

    @Override
    void showToast(String message);

    /**
     * updateItem takes an untyped Object and reports a boolean result; the second form adds the
     * notify flag.
     */
    @Override
    boolean updateItem(Object item);

    @Override
    boolean updateItem(Object item, boolean notify);
}
