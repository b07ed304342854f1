/*
 * Declares what a session detail screen offers to the code that drives it: switching its
 * multi-state layout between load, load-more, content, no-data and error states, and showing
 * toasts, snackbars and info or error dialogs from either a string resource or plain text. It also
 * runs work on the main thread and opens a map detail for a region of an event. Several members
 * restate BaseFragmentView methods with @Override, so an implementer owes them under both types.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;

public interface SessionDetailView extends BaseFragmentView {
    BaseFragment getSelf();

    int getViewState();

    BaseActivity getBaseActivity();

    @Override
    void activityBackPress();

    boolean onBackPressed();

    boolean isActive();

    @Override
    void onContentState();

    void onNoDataState();

    void showToast(@StringRes int stringResIdRes);

    void showToast(String message);

    void showSnackbar(String msg);

    void showSnackbar(@StringRes int stringResIdRes);

    void showInfoDialog(String msg);

    void showInfoDialog(String title, String msg);

    void showErrorDialog(@StringRes int stringResIdRes);

    void showErrorDialog(String msg);

    void showErrorDialog(String msg, OnAsyncSetter<Integer> asyncSetter);

    void showErrorDialog(@StringRes int stringResIdRes, OnAsyncSetter<Integer> asyncSetter);

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    void setMenuVisibility(boolean visible);

    @Override
    boolean isInsider();

    @Override
    void onResumeOnReturn();

    @Override
    void onLoadState();

    /**
     * Takes both the region's id and the Region itself, together with the Map, the owning event's
     * id and the time zone string the detail should use.
     */
    void openMapDetail(long regionId, Region region, Map map, long eventId, String timeZone);

    void setMultiStateFrameLayoutState(int state);

    void onErrorState();

    void onNoDataState(String message);

    void onErrorState(String message);

    @Override
    void onLoadMoreState();

    @Override
    void onRetry();

    /**
     * Lets a caller on another thread pass UI work back to the main thread.
     */
    void runOnMainThread(Runnable runnable);

    void showSnackbarError(@StringRes int stringResIdRes);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean handleNetworkError);

    void showInfoDialog(@StringRes int stringResIdRes);

    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> asyncSetter);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> asyncSetter);
}
