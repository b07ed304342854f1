/*
 * Defines what the comment list presenter may call on its screen. That covers list state switches
 * (content, loading, error, no data), item insertion and update, snackbars, toasts and dialogs
 * taking either string resources or plain text, and navigation. In the code shown, the presenter
 * uses getBaseActivity to decide how to open the edit page, goToHome to leave other activities,
 * and showSnackbarError with a resource id when a post cannot be found.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Comment;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface CommentListView extends BaseListFragmentView<Comment> {

	@Override
	boolean isInsider();

	@Override
	void onContentState();

	@Override
	void onLoadMoreState();

	@Override
	void onLoadState();

	/**
	 * Error and no-data states each come with and without a message, so callers can leave out
	 * text.
	 */
	void onErrorState(String message);

	void onErrorState();

	void onNoDataState(String message);

	void onNoDataState();

	@Override
	void onRetry();

	boolean isActive();

	void runOnMainThread(Runnable runnable);

	boolean onBackPressed();

	/**
	 * Takes the layout state as a raw int; getViewState reads it back.
	 */
	void setMultiStateFrameLayoutState(final int state);

	int getViewState();

	boolean updateItem(final Object item);

	/**
	 * The second overload lets the caller choose whether the adapter is told about the change.
	 */
	boolean updateItem(final Object item, final boolean notifyDataSetChanged);

	void showSnackbarError(String message, boolean liveInsider);

	@Override
	void showSnackbarError(final String message);

	void showSnackbarError(@StringRes final int stringRes);

	void showSnackbar(@StringRes final int stringRes);

	void showSnackbar(String message);

	void showToast(@StringRes final int stringRes);

	void showToast(String message);

	void showErrorDialog(@StringRes final int message, OnAsyncSetter<Integer> listener);

	void showErrorDialog(@StringRes final int message);

	void showErrorDialog(String message, OnAsyncSetter<Integer> listener);

	void showErrorDialog(String message);

	@Override
	void showInfoDialog(@StringRes final int message, @StringRes final int title, OnAsyncSetter<Integer> listener);

	void showInfoDialog(@StringRes final int message);

	void showInfoDialog(@StringRes final int message, @StringRes final int title);

	void showInfoDialog(String message);

	void showInfoDialog(String message, String title, OnAsyncSetter<Integer> listener);

	void showInfoDialog(String message, String title);

	BaseFragment getSelf();

	@Override
	void setMenuVisibility(boolean menuVisible);

	@Override
	void onResumeOnReturn();

	/**
	 * The presenter checks whether this is a HomeActivity to choose between posting an event
	 * directly and navigating home first.
	 */
	BaseActivity getBaseActivity();

	@Override
	void activityBackPress();

	@Override
	void addItemList(ArrayList<Comment> commentList);

	void addItemList(ArrayList<Comment> commentList, boolean isAnimated);

	void addItemListToStart(ArrayList<Comment> commentList);

	void addItemListToStart(ArrayList<Comment> commentList, boolean isAnimated);

	@Override
	void fillItemList(ArrayList<Comment> commentList);

	void fillItemList(ArrayList<Comment> commentList, boolean isAnimated);

	int getItemCount();

	void notifyAdapter();

	@Override
	int initBackStackCountLimitOnBackPress();

	/**
	 * Called by the presenter before the edit event when the screen is not hosted in HomeActivity.
	 */
	void goToHome();
}
