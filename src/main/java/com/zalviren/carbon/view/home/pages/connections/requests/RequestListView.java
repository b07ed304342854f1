/*
 * Declares what a connection-request list screen exposes to the code that drives it: changing its
 * list of Connection items (append, prepend, replace, update), switching among load, load-more,
 * content, no-data and error states, handling back presses, and giving feedback through dialogs,
 * snackbars and toasts. It extends the generic list fragment view typed to Connection. It
 * re-declares several inherited methods with @Override and adds overloads that take an extra
 * boolean flag, a message or a click callback.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface RequestListView extends BaseListFragmentView<Connection> {

  @Override
  void activityBackPress();

  @Override
  void addItemList(ArrayList<Connection> list);

  /**
   * Overload of the inherited addItemList that takes a notify flag; addItemListToStart and
   * fillItemList are paired the same way.
   */
  void addItemList(ArrayList<Connection> list, boolean notify);

  void addItemListToStart(ArrayList<Connection> list);

  void addItemListToStart(ArrayList<Connection> list, boolean notify);

  @Override
  void fillItemList(ArrayList<Connection> list);

  void fillItemList(ArrayList<Connection> list, boolean notify);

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

  void runOnMainThread(Runnable runnable);

  @Override
  void setMenuVisibility(boolean menuVisible);

  /**
   * Takes the same kind of int state code that getViewState returns.
   */
  void setMultiStateFrameLayoutState(int state);

  void showErrorDialog(@StringRes int resourceMessageId);

  void showErrorDialog(@StringRes int resourceMessageId, OnAsyncSetter<Integer> onClick);

  void showErrorDialog(String message);

  void showErrorDialog(String message, OnAsyncSetter<Integer> onClick);

  void showInfoDialog(@StringRes int resourceMessageId);

  void showInfoDialog(@StringRes int resourceTitleId, @StringRes int resourceMessageId);

  @Override
  void showInfoDialog(@StringRes int resourceTitleId, @StringRes int resourceMessageId,
      OnAsyncSetter<Integer> onClick);

  void showInfoDialog(String message);

  void showInfoDialog(String title, String message);

  void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onClick);

  void showSnackbar(@StringRes int resourceMessageId);

  void showSnackbar(String message);

  void showSnackbarError(@StringRes int resourceMessageId);

  @Override
  void showSnackbarError(String message);

  void showSnackbarError(String message, boolean showLong);

  void showToast(@StringRes int resourceMessageId);

  void showToast(String message);

  /**
   * Accepts any Object rather than a Connection; what the boolean result means is left to the
   * implementing class.
   */
  boolean updateItem(Object t);

  boolean updateItem(Object t, boolean reload);
}
