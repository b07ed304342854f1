/*
 * Defines the operations a connections screen offers its presenter. These cover filling and
 * extending the connection list, showing the incoming-request area and the event toolbar,
 * switching list states, navigating, and showing dialogs, snackbars and toasts. Several members
 * restate methods of the base list view, and many come as overloads that take either a string
 * resource id or a literal string.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface ConnectionsView extends BaseListFragmentView<Connection> {

    @Override
    void activityBackPress();

    @Override
    void addItemList(ArrayList<Connection> itemList);

    /**
     * The notify flag decides whether the adapter is told about the change.
     */
    void addItemList(ArrayList<Connection> itemList, boolean notify);

    void addItemListToStart(ArrayList<Connection> itemList);

    void addItemListToStart(ArrayList<Connection> itemList, boolean notify);

    /**
     * The presenter calls this with the copied incoming requests before each friend-list load, and
     * again during refresh.
     */
    void fillIncomingConnections(ArrayList<Connection> connectionList);

    @Override
    void fillItemList(ArrayList<Connection> itemList);

    /**
     * Replaces the displayed list; the presenter passes only connections marked as friends.
     */
    void fillItemList(ArrayList<Connection> itemList, boolean notify);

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

    @Override
    void onContentState();

    void onErrorState();

    void onErrorState(String message);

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

    /**
     * The presenter calls this when an OpenConnectionRequestListEvent arrives.
     */
    void openRequestListPage();

    void resetItemTouchHelper();

    void runOnMainThread(Runnable runnable);

    void setEnableConnectionsBadge(boolean pendingConnectionsFound);

    @Override
    void setMenuVisibility(boolean visible);

    void setMultiStateFrameLayoutState(int state);

    /**
     * Receives only successfully loaded events, or an empty list when there are no friends or no
     * usable events.
     */
    void setupToolbar(ArrayList<Event> eventList);

    void showErrorDialog(@StringRes int messageRes);

    /**
     * The callback receives an Integer result from the dialog.
     */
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

    /**
     * The presenter uses this for a failed removal, with a retry message.
     */
    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean flag);

    void showToast(@StringRes int messageRes);

    void showToast(String message);

    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean notify);
}
