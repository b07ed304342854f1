/*
 * Declares the screen operations a liker list presenter may call: list filling and item updates,
 * state changes, dialogs, snackbars, toasts and navigation. LikerListPresenterImpl uses
 * fillItemList after each load, updateItem for attendee events, getBaseActivity to check whether
 * it runs in HomeActivity, and goToHome before opening the Me page.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Attendee;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface LikerListView extends BaseListFragmentView<Attendee> {
    /**
     * Called from openMeWithEdit when the screen is not inside HomeActivity, before the delayed
     * event is posted.
     */
    void goToHome();

    long getComponentId();

    boolean isActive();

    void setMultiStateFrameLayoutState(int state);

    @Override
    void showInfoDialog(@StringRes int title, @StringRes int message, final OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(final String title, final String message, final OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int message);

    void showInfoDialog(@StringRes int title, @StringRes int message);

    void showInfoDialog(final String message);

    void showInfoDialog(final String title, final String message);

    void showSnackbar(@StringRes int message);

    void showSnackbar(final String message);

    void showSnackbarError(@StringRes int message);

    void showSnackbarError(String message, boolean finish);

    void showToast(@StringRes int message);

    void showToast(final String message);

    void showErrorDialog(@StringRes int message, final OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(@StringRes int message);

    void showErrorDialog(final String message, final OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(final String message);



    void onErrorState();

    void onErrorState(final String message);

    @Override
    void onLoadState();

    /**
     * The presenter passes the removed flag from an UpdateAttendeeEvent here and does not use the
     * boolean result.
     */
    boolean updateItem(final Object item, final boolean isRemoved);

    boolean updateItem(final Object item);

    @Override
    int initBackStackCountLimitOnBackPress();

    boolean onBackPressed();

    @Override
    void activityBackPress();

    @Override
    void setMenuVisibility(boolean visible);


    int getViewState();

    /**
     * The presenter tests this for HomeActivity to choose between posting the event directly and
     * navigating home first.
     */
    BaseActivity getBaseActivity();

    void onNoDataState(final String message);

    void onNoDataState();

    void runOnMainThread(Runnable runnable);

    @Override
    void onContentState();

    void notifyAdapter();

    int getItemCount();

    BaseFragment getSelf();

    @Override
    void showSnackbarError(String message);

    @Override
    void addItemList(ArrayList<Attendee> arrayList);

    void addItemList(ArrayList<Attendee> sortedItemList, boolean sort);

    /**
     * Receives a fresh ArrayList of likers on every load and refresh.
     */
    @Override
    void fillItemList(ArrayList<Attendee> arrayList);

    void fillItemList(ArrayList<Attendee> sortedItemList, boolean sort);

    void addItemListToStart(ArrayList<Attendee> arrayList);

    void addItemListToStart(ArrayList<Attendee> sortedItemList, boolean sort);

    @Override
    boolean isInsider();

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();

    @Override
    void onLoadMoreState();
}
