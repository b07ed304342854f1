/*
 * Declares the screen contract a wall list fragment fulfils for WallListPresenterImpl, on top of
 * the generic list view: filling and updating items, view states, dialogs, snackbars, toasts and
 * navigation. The presenter itself calls only a few of them: fillItemList after each Realm reload,
 * updateItem for single posts, getBaseActivity and goToHome when opening the own profile in edit
 * mode, and openPostDetail.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Post;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface WallListView extends BaseListFragmentView<Post> {

    /**
     * Function Declarations
     */
    @Override
    void activityBackPress();

    @Override
    void addItemList(ArrayList<Post> itemList);

    void addItemList(ArrayList<Post> itemList, boolean notify);

    void addItemListToStart(ArrayList<Post> itemList);

    void addItemListToStart(ArrayList<Post> itemList, boolean notify);

    /**
     * WallListPresenterImpl hands over the whole reloaded post list here after each delayed
     * reload.
     */
    @Override
    void fillItemList(ArrayList<Post> itemList);

    void fillItemList(ArrayList<Post> itemList, boolean notify);

    BaseActivity getBaseActivity();

    int getItemCount();

    BaseFragment getSelf();

    int getViewState();

    /**
     * Outside HomeActivity the presenter calls this first, then waits 800 ms before posting
     * OpenMePageWithEditEvent.
     */
    void goToHome();

    @Override
    int initBackStackCountLimitOnBackPress();

    void insertPostItem(Post post);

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
     * isFocusCommentInput comes straight from OpenPostDetailEvent.
     */
    void openPostDetail(Post post, boolean isFocusCommentInput);

    void runOnMainThread(Runnable runnable);

    @Override
    void setMenuVisibility(boolean menuVisible);

    void setMultiStateFrameLayoutState(int state);

    void showErrorDialog(@StringRes int messageRes);

    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> listener);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> listener);

    void showInfoDialog(@StringRes int messageRes);

    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> listener);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);

    void showSnackbar(@StringRes int messageRes);

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean persistent);

    void showToast(@StringRes int messageRes);

    void showToast(String message);

    boolean updateItem(Object item);

    /**
     * The presenter passes true for deleted or reported posts and for attendee posts that are
     * removed or reporting, and false for a post returned by a like change; it ignores the boolean
     * result.
     */
    boolean updateItem(Object item, boolean isRemoved);

}
