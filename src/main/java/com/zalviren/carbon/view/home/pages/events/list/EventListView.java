/*
 * Declares what the event list presenters may call on their card fragment. That covers filling,
 * appending and prepending events, replacing single items, and switching between content, no data
 * and error states. It also covers dialogs, snackbars and toasts from a string resource or from
 * text. EventListPresenterImpl's observer uses fillItemList, onNoDataState and onErrorState from
 * here.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

/**
 * A list of event cards.
 */
public interface EventListView extends BaseListFragmentView<Event> {
    /**
     * Whether the user has dragged the list since it was shown.
     */
    boolean isScrolled();

    /**
     * EventListFragment scrolls smoothly to the position and ignores one at or past its item
     * count.
     */
    void goToSelectedPosition(int position);

    void addItemList(ArrayList<Event> itemList, boolean shouldNotify);

    /**
     * Unlike addItemList, these two put the events before those already shown.
     */
    void addItemListToStart(ArrayList<Event> itemList);

    void addItemListToStart(ArrayList<Event> itemList, boolean shouldNotify);

    void fillItemList(ArrayList<Event> itemList, boolean shouldNotify);

    BaseActivity getBaseActivity();

    int getItemCount();

    BaseFragment getSelf();

    int getViewState();

    boolean isActive();

    void notifyAdapter();

    boolean onBackPressed();

    void onErrorState();

    void onErrorState(String message);

    void onNoDataState();

    void onNoDataState(String message);

    void runOnMainThread(Runnable runnable);

    void setMultiStateFrameLayoutState(int state);

    void showErrorDialog(@StringRes int messageRes);

    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> setter);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> setter);

    void showInfoDialog(@StringRes int messageRes);

    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> setter);

    void showSnackbar(@StringRes int messageRes);

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int messageRes);

    void showSnackbarError(String message, boolean indefinite);

    void showToast(@StringRes int messageRes);

    void showToast(String message);

    /**
     * Item updates report a boolean result; the two-argument form adds the same notify flag the
     * list calls take.
     */
    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean shouldNotify);
}
