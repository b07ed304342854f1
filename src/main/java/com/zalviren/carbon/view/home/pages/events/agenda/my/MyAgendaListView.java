/*
 * View contract for the joined-sessions agenda; every method re-declares an operation of the base
 * agenda list view, so it adds none of its own. The presenter drives it: the list methods receive
 * regrouped sessions on the main thread, the state methods switch the multi-state layout, and
 * updateItem applies a single join or leave change. The fragment implements this contract and
 * returns itself as the base view.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import androidx.annotation.StringRes;

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListView;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;

public interface MyAgendaListView extends BaseAgendaListView {
    @Override
    void fillItemList(ArrayList<Session> itemList);

    @Override
    void fillItemList(ArrayList<Session> itemList, boolean isAnimated);

    @Override
    void addItemList(ArrayList<Session> itemList);

    @Override
    void addItemList(ArrayList<Session> itemList, boolean isAnimated);

    @Override
    void addItemListToStart(ArrayList<Session> itemList);

    @Override
    void addItemListToStart(ArrayList<Session> itemList, boolean isAnimated);

    @Override
    BaseFragment getSelf();

    @Override
    void showToast(String msg);

    @Override
    void showToast(@StringRes int id);

    @Override
    void showSnackbar(String msg);

    @Override
    void showSnackbar(@StringRes int id);

    @Override
    void showSnackbarError(String msg);

    @Override
    void showSnackbarError(String message, boolean dismissable);

    @Override
    void showSnackbarError(@StringRes int id);

    @Override
    void showInfoDialog(String msg);

    @Override
    void showInfoDialog(@StringRes int id);

    @Override
    void showInfoDialog(String title, String msg);

    @Override
    void showInfoDialog(@StringRes int title, @StringRes int msg);

    @Override
    void showInfoDialog(String title, String msg, OnAsyncSetter<Integer> listener);

    @Override
    void showInfoDialog(@StringRes int title, @StringRes int msg, OnAsyncSetter<Integer> listener);

    @Override
    void showErrorDialog(String msg);

    @Override
    void showErrorDialog(@StringRes int id);

    @Override
    void showErrorDialog(String msg, OnAsyncSetter<Integer> listener);

    @Override
    void showErrorDialog(@StringRes int msgId, OnAsyncSetter<Integer> listener);

    @Override
    void activityBackPress();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    boolean onBackPressed();

    @Override
    void setMenuVisibility(boolean show);

    @Override
    boolean isActive();

    /**
     * Takes a raw state value for the multi-state layout, alongside the named state methods below.
     */
    @Override
    void setMultiStateFrameLayoutState(final int s);

    @Override
    void onLoadMoreState();

    @Override
    void onErrorState();

    @Override
    void onErrorState(String msg);

    @Override
    void onNoDataState();

    @Override
    void onNoDataState(String msg);

    @Override
    void onContentState();

    @Override
    void onResumeOnReturn();

    @Override
    void onLoadState();

    @Override
    void onRetry();

    @Override
    void notifyAdapter();

    @Override
    int getViewState();

    @Override
    int getItemCount();

    /**
     * Reports whether the list changed in response to a single session join, leave or removal.
     */
    @Override
    boolean updateItem(Object object, boolean isRemoved);

    @Override
    boolean updateItem(Object object);

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    BaseActivity getBaseActivity();

    @Override
    boolean isInsider();
}
