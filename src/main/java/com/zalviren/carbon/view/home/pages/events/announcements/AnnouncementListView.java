/*
 * Declares what an announcement list screen offers to the code that drives it. That covers filling
 * and extending a list of Announcement items, switching between loading, content, load-more, error
 * and no-data states, and giving feedback through dialogs, snackbars and toasts. Several members
 * inherited from BaseListFragmentView are declared again with @Override. Overloads sit beside them
 * that add a fillSideCheck flag, a message text or an OnAsyncSetter listener, so callers can pick
 * the variant they need.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Announcement;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface AnnouncementListView extends BaseListFragmentView<Announcement> {
    @Override
    void activityBackPress();

    BaseActivity getBaseActivity();

    @Override
    void addItemList(ArrayList<Announcement> itemList);

    /**
     * Same call as addItemList(itemList) plus a fillSideCheck flag; what the flag changes is left
     * to the implementation.
     */
    void addItemList(ArrayList<Announcement> itemList, boolean fillSideCheck);

    void addItemListToStart(ArrayList<Announcement> itemList);

    void addItemListToStart(ArrayList<Announcement> itemList, boolean fillSideCheck);

    @Override
    void fillItemList(ArrayList<Announcement> itemList);

    void fillItemList(ArrayList<Announcement> itemList, boolean fillSideCheck);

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
     * Takes a Runnable so callers need not reach the Android main thread themselves.
     */
    void runOnMainThread(Runnable runnable);

    @Override
    void setMenuVisibility(boolean menuVisible);

    void setMultiStateFrameLayoutState(int state);

    void showErrorDialog(@StringRes int resId);

    /**
     * The listener receives an Integer result from the dialog; its meaning is defined by the
     * implementation.
     */
    void showErrorDialog(@StringRes int resId, OnAsyncSetter<Integer> listener);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> listener);

    void showInfoDialog(@StringRes int resId);

    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> listener);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);

    void showSnackbar(@StringRes int resId);

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int resId);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean listener);

    void showToast(@StringRes int resId);

    void showToast(String message);

    /**
     * Accepts a plain Object rather than an Announcement, so callers can pass any type; the
     * boolean result goes back to the caller.
     */
    boolean updateItem(Object newItem);

    boolean updateItem(Object newItem, boolean onMultiSelect);
}
