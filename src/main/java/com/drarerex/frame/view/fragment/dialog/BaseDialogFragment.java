/*
 * Gives dialog fragments the same MVP setup as BaseFragment, without child-fragment handling or
 * swipe-refresh; back and activityBackPress both dismiss the dialog. Unlike BaseFragment, the
 * presenter is attached inside onCreateView, before the view is returned, and onCreate reads no
 * arguments. Messages and dialogs go only through a BaseActivity, with no toast fallback.
 * CoreBuilder creates the dialog by reflection and shows it on the activity that
 * FrameActivityManager reports as current.
 */
package com.drarerex.frame.view.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.utils.FragmentTransactionUtil;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A dialog fragment of the MVP pattern, set up as BaseFragment does (injection, presenter,
 * layout, bound views, attach and detach), in the style that initDialogStyle() gives.
 */
public abstract class BaseDialogFragment<V extends BaseDialogFragmentView, P extends BaseDialogFragmentPresenter<V>>
        extends DialogFragment implements BaseDialogFragmentView, MultiStateFrameLayout.RetryListener {

    protected final String TAG = getClass().getSimpleName();
    protected P presenter;
    protected DialogManager dialogManager;
    /**
     * Cleared, not disposed, in onDestroyView, so a recreated view can use it again.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected MultiStateFrameLayout multiStateFrameLayout;
    protected int parentBaseContainerId;
    private Unbinder unbinder;

    @LayoutRes
    protected abstract int initLayoutId();

    @CallSuper
    protected void initDagger() {
    }

    protected P initPresenter() {
        return null;
    }

    protected V initBaseView() {
        return null;
    }

    @Nullable
    protected MultiStateFrameLayout initMultiStateLayout() {
        return null;
    }

    /**
     * The dialog's style; 0 for the theme's.
     */
    @StyleRes
    protected int initDialogStyle() {
        // With 0, setStyle keeps the dialog style from the theme.
        return 0;
    }

    @CallSuper
    protected List<VariableHolder> willSaveVariables() {
        return new ArrayList<>();
    }

    public int initBackStackCountLimitOnBackPress() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only works before the dialog is created, and onCreate runs before that.
        setStyle(STYLE_NORMAL, initDialogStyle());
        // Restored before initDagger and initPresenter, so both see the saved values.
        VariableHolder.restore(willSaveVariables(), savedInstanceState);
        initDagger();
        if (FrameApp.getInstance() != null) {
            dialogManager = FrameApp.getInstance().getDialogManager();
        }
        presenter = initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated directly, with no wrapper; attachToRoot is false because the dialog places the
        // view itself.
        View view = inflater.inflate(initLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        multiStateFrameLayout = initMultiStateLayout();
        if (multiStateFrameLayout != null) {
            multiStateFrameLayout.setRetryListener(this);
        }
        if (presenter != null) {
            // Attached before the view is returned, so getView() is still null while attachView
            // runs.
            presenter.attachView(initBaseView(), compositeDisposable);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        VariableHolder.save(willSaveVariables(), outState);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Passing false clears the presenter's subscriptions as it drops the view, before the
            // bindings are released below.
            presenter.detachView(false);
        }
        // Covers dialogs without a presenter; with a BasePresenterImpl this is the group it
        // already cleared.
        compositeDisposable.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Adds a fragment in the container of the activity's screen, above it; back removes it.
     */
    protected void addFragmentToParent(@IdRes int containerId, Fragment fragment) {
        // Uses the activity's own manager, so the fragment goes into the activity's container, not
        // inside the dialog.
        if (getActivity() == null) {
            return;
        }
        FragmentTransactionUtil.beginTransaction(getActivity().getSupportFragmentManager(), fragment)
                .add(containerId, fragment, BaseActivity.getFragmentTag(fragment))
                .addToBackStack(BaseActivity.getFragmentTag(fragment))
                .commitAllowingStateLoss();
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        // Null when detached or hosted by another activity type; the message methods then show
        // nothing.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public BaseDialogFragment getSelf() {
        return this;
    }

    public boolean isInsider() {
        // Fixed at false; no argument can change it.
        return false;
    }

    public boolean isActive() {
        return isAdded() && !isRemoving() && getView() != null;
    }

    public void runOnMainThread(Runnable runnable) {
        // runOnUiThread runs at once on the UI thread and posts otherwise; with no activity the
        // runnable is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    public void activityBackPress() {
        // dismissAllowingStateLoss does not throw after state has been saved, as dismiss() would.
        dismissAllowingStateLoss();
    }

    /**
     * Back closes the dialog.
     */
    public boolean onBackPressed() {
        dismissAllowingStateLoss();
        // Always returns true, so callers treat back as handled once the dismiss is requested.
        return true;
    }

    public void onResumeOnReturn() {
    }

    /* states */

    public int getViewState() {
        return multiStateFrameLayout != null ? multiStateFrameLayout.getViewState() : MultiStateFrameLayout.STATE_CONTENT;
    }

    public void setMultiStateFrameLayoutState(int state) {
        // Checked before switching threads; without a layout nothing is posted.
        if (multiStateFrameLayout != null) {
            runOnMainThread(() -> multiStateFrameLayout.setViewState(state));
        }
    }

    @Override
    public void onContentState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_CONTENT);
    }

    @Override
    public void onLoadState() {
        // No swipe check here: loading always shows the loading layout.
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_LOADING);
    }

    @Override
    public void onLoadMoreState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_LOAD_MORE);
    }

    public void onErrorState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_ERROR);
    }

    public void onErrorState(String message) {
        if (multiStateFrameLayout != null) {
            // The text is set first, then the state is switched through onErrorState.
            multiStateFrameLayout.setErrorText(message);
        }
        onErrorState();
    }

    public void onNoDataState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_NO_DATA);
    }

    public void onNoDataState(String message) {
        if (multiStateFrameLayout != null) {
            multiStateFrameLayout.setNoDataText(message);
        }
        onNoDataState();
    }

    @CallSuper
    @Override
    public void onRetry() {
        // Shows the loading layout; subclasses load again after calling super.
        onLoadState();
    }

    /* messages, through the activity */

    private String string(@StringRes int resId) {
        // requireContext throws IllegalStateException when the dialog is not attached, so every
        // resource-id overload must be called while attached.
        return requireContext().getString(resId);
    }

    public void showToast(@StringRes int resId) {
        showToast(string(resId));
    }

    public void showToast(String message) {
        if (getBaseActivity() != null) {
            // Without a BaseActivity nothing shows; there is no Toast fallback.
            getBaseActivity().showToast(message);
        }
    }

    public void showSnackbar(@StringRes int resId) {
        showSnackbar(string(resId));
    }

    public void showSnackbar(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showSnackbar(message);
        }
    }

    public void showSnackbarError(@StringRes int resId) {
        showSnackbarError(string(resId));
    }

    @Override
    public void showSnackbarError(String message) {
        showSnackbarError(message, false);
    }

    public void showSnackbarError(String message, boolean isIndefinite) {
        if (getBaseActivity() != null) {
            // Without a BaseActivity the error is dropped; isIndefinite only matters when one is
            // present.
            getBaseActivity().showSnackbarError(message, isIndefinite);
        }
    }

    public void showInfoDialog(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showInfoDialog(message);
        }
    }

    public void showInfoDialog(@StringRes int messageResId) {
        showInfoDialog(string(messageResId));
    }

    public void showInfoDialog(String title, String message) {
        showInfoDialog(title, message, null);
    }

    public void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId) {
        showInfoDialog(string(titleResId), string(messageResId), null);
    }

    @Override
    public void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> listener) {
        showInfoDialog(string(titleResId), string(messageResId), listener);
    }

    public void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener) {
        if (getBaseActivity() != null) {
            getBaseActivity().showInfoDialog(title, message, listener);
        }
    }

    public void showErrorDialog(String message) {
        showErrorDialog(message, null);
    }

    public void showErrorDialog(@StringRes int messageResId) {
        showErrorDialog(string(messageResId), null);
    }

    public void showErrorDialog(@StringRes int messageResId, OnAsyncSetter<Integer> listener) {
        showErrorDialog(string(messageResId), listener);
    }

    public void showErrorDialog(String message, OnAsyncSetter<Integer> listener) {
        if (getBaseActivity() != null) {
            getBaseActivity().showErrorDialog(message, listener);
        }
    }

    /**
     * Makes the dialog (subclasses name the class and set its fields on build()) and shows it on
     * the activity in front.
     */
    @SuppressWarnings("unchecked")
    public abstract static class CoreBuilder<B extends CoreBuilder<B, F>, F extends BaseDialogFragment> {

        protected abstract Class<F> initClass();

        @CallSuper
        public F build() {
            try {
                // Only the new instance, with no arguments set, unlike BaseFragment.CoreBuilder.
                return initClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + initClass().getName(), e);
            }
        }

        /**
         * Builds and shows the dialog; null when no activity is in front.
         */
        @Nullable
        public F show() {
            // The activity in front as FrameActivityManager reports it; when there is none,
            // nothing is built.
            AppCompatActivity activity = FrameActivityManager.getInstance().getCurrentActivity();
            if (activity == null) {
                return null;
            }
            F fragment = build();
            // Shown under the same tag scheme as the fragments; DialogFragment.show commits the
            // transaction itself.
            fragment.show(activity.getSupportFragmentManager(), BaseActivity.getFragmentTag(fragment));
            return fragment;
        }
    }
}
