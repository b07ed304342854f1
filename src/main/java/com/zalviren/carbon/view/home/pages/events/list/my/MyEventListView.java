/*
 * Types the view that the my-events presenter drives. It extends EventListView and redeclares
 * inherited methods with @Override, adding no member of its own, so its contract matches
 * EventListView's. Any view method the presenter needs beyond these has to come through
 * EventListView's hierarchy.
 */
package com.zalviren.carbon.view.home.pages.events.list.my;

import androidx.annotation.StringRes;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Having a separate type lets MyEventListPresenterImpl be parameterised on it, which keeps its
 * view type apart from the featured one at compile time.
 */
public interface MyEventListView extends EventListView {

    @Override
    void activityBackPress();

    @Override
    void addItemList(ArrayList itemList);

    @Override
    void addItemList(ArrayList itemList, boolean shouldNotify);

    @Override
    void addItemListToStart(ArrayList itemList);

    @Override
    void addItemListToStart(ArrayList itemList, boolean shouldNotify);

    /**
     * fillItemList, addItemList and addItemListToStart take the same arguments. The name alone
     * does not fix how they differ, so check the implementation before switching between them.
     */
    @Override
    void fillItemList(ArrayList itemList);

    @Override
    void fillItemList(ArrayList itemList, boolean shouldNotify);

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

    @Override
    void onContentState();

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
    void setMenuVisibility(boolean visible);

    @Override
    void setMultiStateFrameLayoutState(int state);

    @Override
    void showErrorDialog(@StringRes int messageRes);

    @Override
    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> setter);

    @Override
    void showErrorDialog(String message);

    @Override
    void showErrorDialog(String message, OnAsyncSetter<Integer> setter);

    @Override
    void showInfoDialog(@StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> setter);

    @Override
    void showInfoDialog(String message);

    @Override
    void showInfoDialog(String title, String message);

    @Override
    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> setter);

    @Override
    void showSnackbar(@StringRes int messageRes);

    @Override
    void showSnackbar(String message);

    @Override
    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    @Override
    void showSnackbarError(String message, boolean indefinite);

    @Override
    void showToast(@StringRes int messageRes);

    @Override
    void showToast(String message);

    @Override
    boolean updateItem(Object item);

    @Override
    boolean updateItem(Object item, boolean shouldNotify);
}
