/*
 * Contract the attendee list presenter drives. It adds attendee-specific callbacks (row update,
 * action check, user dialog, connection detail, going home) to the generic list-fragment view
 * methods, and some list methods gain overloads with a notifyChange flag.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface BaseAttendeeListView<AttendeeType extends AttendeeItem> extends BaseListFragmentView<AttendeeType> {
    
    /**
     * Called by the presenter 500 ms after an UpdateAttendeeEvent, with the item's own banned
     * flag.
     */
    void updateAttendee(AttendeeItem item, boolean isBanned);

    
    /**
     * Receives either the matching Attendee copied out of Realm or the original item, never both.
     */
    void checkAction(AttendeeItem item);

    
    /**
     * The id is the copied Attendee's id when a match was found, and otherwise the original item's
     * id.
     */
    void openUserDialog(AttendeeItem item, long id);

    
    /**
     * Only called with a resolved id; a missing connection id shows an error instead.
     */
    void openConnectionDetail(long connectionId);

    
    /**
     * In openMeWithEdit this runs first, before the 800 ms wait and the edit event.
     */
    void goToHome();

    @Override
    void activityBackPress();

    @Override
    void addItemList(ArrayList<AttendeeType> items);

    void addItemList(ArrayList<AttendeeType> items, boolean notifyChange);

    void addItemListToStart(ArrayList<AttendeeType> items);

    void addItemListToStart(ArrayList<AttendeeType> items, boolean notifyChange);

    @Override
    void fillItemList(ArrayList<AttendeeType> items);

    void fillItemList(ArrayList<AttendeeType> items, boolean notifyChange);

    /**
     * The presenter checks whether this is a HomeActivity to decide whether it must navigate home
     * before posting the edit event.
     */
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

    void setMultiStateFrameLayoutState(int state);

    void showErrorDialog(@StringRes int messageRes);

    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int messageRes);

    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onAsyncSetter);

    void showSnackbar(@StringRes int messageRes);

    void showSnackbar(String message);

    /**
     * Used by the presenter for retry prompts when a connection or connection id cannot be
     * resolved.
     */
    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean isLong);

    void showToast(@StringRes int messageRes);

    void showToast(String message);

    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean notifyChange);
}
