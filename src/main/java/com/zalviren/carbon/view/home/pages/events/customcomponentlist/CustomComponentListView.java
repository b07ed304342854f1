/*
 * Declares the operations a custom component list screen offers its presenter, extending the
 * generic list view contract for Item. CustomComponentListPresenterImpl calls setupTitle,
 * getComponentId, reFilter, updateItem, fillItemList and the inner and outer state switches. The
 * remaining members redeclare or add list, message, dialog and navigation operations.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Track;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface CustomComponentListView extends BaseListFragmentView<Item> {
    /**
     * Called during each load with the component name, its tracks as an ArrayList, and whether any
     * of its items is bookmarked.
     */
    void setupTitle(String componentName, ArrayList<Track> trackList, boolean isBookmarkEnabled);

    /**
     * Read on every event-bus update to choose which component to reload.
     */
    long getComponentId();

    /**
     * Invoked on the main thread one second after the presenter's executeOrder, unless a later
     * call restarts the delay.
     */
    void reFilter();

    void setMultiStateFrameLayoutState(int state);

    boolean updateItem(Object object);

    /**
     * The presenter passes the removal flag from UpdateListItemEvent; a removal triggers no reload
     * afterwards, so this call alone has to reflect it.
     */
    boolean updateItem(Object object, boolean needRemove);

    int getViewState();

    boolean isActive();

    int getItemCount();

    @Override
    void addItemList(ArrayList<Item> items);

    void addItemList(ArrayList<Item> items, boolean queryComplete);

    /**
     * Receives each loaded list from the presenter, both on the first load and on every reload.
     */
    @Override
    void fillItemList(ArrayList<Item> itemList);

    void fillItemList(ArrayList<Item> itemList, boolean itemCountBelowLimit);

    void addItemListToStart(ArrayList<Item> items);

    void addItemListToStart(ArrayList<Item> items, boolean itemCountBelowLimit);

    @Override
    void setMenuVisibility(boolean visible);

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    boolean isInsider();

    void onErrorState(String message);

    void onErrorStateInner();

    @Override
    void onRetry();

    void onNoDataState();

    void onNoDataState(String message);

    /**
     * Shown when executeCustomListComponent finds no component for the id.
     */
    void onNoDataStateInner();

    @Override
    void onLoadState();

    @Override
    void onContentState();

    /**
     * Switched to just before the first-load result is filled in.
     */
    void onContentStateInner();

    @Override
    void onLoadMoreState();

    void showToast(String message);

    void showToast(@StringRes int messageResId);

    void showSnackbar(@StringRes int messageResId);

    void showSnackbar(String message);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(@StringRes int messageResId);

    void showSnackbarError(String message, boolean indefinite);

    /**
     * Shown when the first load fails; failures of delayed reloads do not call it.
     */
    void onErrorState();

    void showErrorDialog(@StringRes int messageResId);

    void showErrorDialog(@StringRes int messageResId, OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(String message);

    void showInfoDialog(String message, String andMessage, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(String message, String andMessage);

    @Override
    void activityBackPress();

    void runOnMainThread(Runnable runnable);

    @Override
    void onResumeOnReturn();

    boolean onBackPressed();

    void showInfoDialog(@StringRes int titleResId);

    void notifyAdapter();

    BaseFragment getSelf();

    BaseActivity getBaseActivity();
}
