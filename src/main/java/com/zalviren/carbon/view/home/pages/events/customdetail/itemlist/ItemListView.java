/*
 * Defines the view that the item list presenter drives. Besides the generic dialog, snackbar and
 * state calls, it exposes getLastItemList and updateItem, which the presenter uses to read the
 * shown rows and apply item changes. It also exposes fillItemList, which receives each re-sorted
 * list.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface ItemListView extends BaseListFragmentView<Item> {
    BaseActivity getBaseActivity();

    BaseFragment getSelf();
    boolean isActive();
    @Override
    void activityBackPress();

    boolean onBackPressed();
    @Override
    int initBackStackCountLimitOnBackPress();

    boolean updateItem(Object object);
    /**
     * In ItemListFragment, a non-removal update for an item not yet shown but belonging to its
     * component is inserted, and the method returns true.
     */
    boolean updateItem(Object object, boolean isRemoved);
    /**
     * The presenter sorts the returned list in place, so an implementation should return a list it
     * does not rely on keeping in order.
     */
    ArrayList<Item> getLastItemList();
    void notifyAdapter();

    void showToast(String message);
    void showToast(@StringRes int messageId);
    void showSnackbar(String message);
    void showSnackbar(@StringRes int messageId);
    void showSnackbarError(String message, boolean showRetry);
    @Override
    void showSnackbarError(String message);
    void showSnackbarError(@StringRes int messageId);

    void showInfoDialog(String title, String message);
    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onAsyncSetter);
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId);
    @Override
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId, OnAsyncSetter<Integer> onAsyncSetter);
    void showInfoDialog(String message);
    void showInfoDialog(@StringRes int messageId);

    void showErrorDialog(String message);
    void showErrorDialog(String message, OnAsyncSetter<Integer> onAsyncSetter);
    void showErrorDialog(@StringRes int messageId);
    void showErrorDialog(@StringRes int messageId, OnAsyncSetter<Integer> onAsyncSetter);

    void runOnMainThread(Runnable runnable);

    // state-view
    void setMultiStateFrameLayoutState(int type);

    void onErrorState();
    void onErrorState(String errorMessage);
    @Override
    void onContentState();
    void onNoDataState();
    void onNoDataState(String noDataMessage);
    @Override
    void onLoadState();
    @Override
    void onLoadMoreState();

    @Override
    void fillItemList(ArrayList<Item> itemArrayList);
    void fillItemList(ArrayList<Item> itemArrayList, boolean isLoadMore);

    @Override
    void addItemList(ArrayList<Item> itemArrayList);
    void addItemList(ArrayList<Item> itemArrayList, boolean forceNotify);

    void addItemListToStart(ArrayList<Item> itemArrayList);
    void addItemListToStart(ArrayList<Item> itemArrayList, boolean forceNotify);

    int getViewState();
    int getItemCount();

    @Override
    void onRetry();
    @Override
    boolean isInsider();
    @Override
    void onResumeOnReturn();
    @Override
    void setMenuVisibility(boolean visible);
}
