/*
 * Runs a fixed setup order in onCreate, built from overridable hooks, and undoes it in onDestroy.
 * It registers itself with the app's activity manager as the current activity on create and
 * resume, and clears that entry on destroy only if it still holds this activity. A back-stack
 * listener tracks the entry count to tell a fragment when it returns to the top. Back presses go
 * to that fragment first. Toasts and snackbars are posted to the main thread, and dialogs go
 * through the app's DialogManager. CoreBuilder assembles the Intent that starts a subclass.
 */
package com.drarerex.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.utils.FragmentTransactionUtil;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * An activity of the MVP pattern. onCreate reads the extras and the saved variables, injects
 * (initDagger), takes the presenter, sets the layout and binds its views (ButterKnife), takes
 * the multi-state layout and attaches the presenter to the view; onDestroy detaches it. It shows
 * toasts, snackbars, dialogs and the states of its MultiStateFrameLayout for the presenter.
 */
public abstract class BaseActivity<V extends BaseActivityView, P extends BaseActivityPresenter<V>>
        extends AppCompatActivity implements BaseActivityView, MultiStateFrameLayout.RetryListener {

    /**
     * getClass() gives the runtime subclass, so TAG carries the concrete activity's name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected P presenter;
    protected DialogManager dialogManager;
    /**
     * It is handed to the presenter in attachView. onDestroy clears it, which disposes every
     * subscription it holds and leaves the container reusable.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected MultiStateFrameLayout multiStateFrameLayout;
    private Unbinder unbinder;
    /**
     * This is the back-stack entry count at the last change, starting at 0; onBackStackChanged
     * compares against it to tell a pop from a push.
     */
    private int backStackCount;

    @LayoutRes
    protected abstract int initLayoutId();

    @CallSuper
    protected void initDagger() {
    }

    @CallSuper
    protected void initExtras(@NonNull Bundle extras) {
    }

    /**
     * Window flags, set before the layout.
     */
    @CallSuper
    protected void initLayoutFlags() {
    }

    /**
     * Runs once the layout's views are bound.
     */
    @CallSuper
    protected void onBindView() {
    }

    /**
     * With the default null, no presenter is attached or detached.
     */
    protected P initPresenter() {
        return null;
    }

    /**
     * Whatever this returns is given to presenter.attachView, so a presenter gets null unless a
     * subclass overrides it.
     */
    protected V initBaseView() {
        return null;
    }

    @Nullable
    protected MultiStateFrameLayout initMultiStateLayout() {
        return null;
    }

    /**
     * Runs at the end of onCreate, with everything set up.
     */
    @CallSuper
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The variables to keep across a state save (see VariableHolder).
     */
    @CallSuper
    protected List<VariableHolder> willSaveVariables() {
        // It is called once in onCreate for restore and again on each onSaveInstanceState, so it
        // builds a fresh list each time.
        return new ArrayList<>();
    }

    /**
     * Whether the activity is held in portrait.
     */
    public boolean isOverrideOrientation() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (isOverrideOrientation()) {
            // The orientation is requested before super.onCreate, as the first step.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This runs before super.onCreate and setContentView, so flags that must precede the
        // content take effect.
        initLayoutFlags();
        super.onCreate(savedInstanceState);
        // initExtras runs only when the intent carries extras, so it never receives a null Bundle.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            initExtras(extras);
        }
        // Restoring comes before initDagger and initPresenter, so restored fields are already set
        // when those run.
        VariableHolder.restore(willSaveVariables(), savedInstanceState);
        initDagger();
        // Every dialog method below relies on this manager taken from the app instance.
        dialogManager = FrameApp.getInstance().getDialogManager();
        FrameApp.getInstance().getActivityManager().setCurrentActivity(this);
        // The presenter is created before the layout but attached only after the views are bound
        // and the multi-state layout is taken.
        presenter = initPresenter();
        setContentView(initLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content just set.
        unbinder = ButterKnife.bind(this);
        onBindView();
        // This runs after binding, so initMultiStateLayout can return a field ButterKnife just
        // filled.
        multiStateFrameLayout = initMultiStateLayout();
        if (multiStateFrameLayout != null) {
            multiStateFrameLayout.setRetryListener(this);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        if (presenter != null) {
            // The view and the shared CompositeDisposable go to the presenter together, as the
            // last step before onActivityCreated.
            presenter.attachView(initBaseView(), compositeDisposable);
        }
        onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FrameApp.getInstance().getActivityManager().setCurrentActivity(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        VariableHolder.save(willSaveVariables(), outState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is detached before the disposables are cleared and the views unbound.
            presenter.detachView(false);
        }
        compositeDisposable.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The entry is cleared only if it is still this activity. A newer activity that already
        // registered itself in its own onCreate or onResume keeps its entry.
        if (FrameApp.getInstance().getActivityManager().getCurrentActivity() == this) {
            FrameApp.getInstance().getActivityManager().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    /**
     * A fragment that comes back to the top of the back stack is told onResumeOnReturn.
     */
    private void onBackStackChanged() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Only a drop counts as a return. Going from 3 entries to 2 calls onResumeOnReturn on the
        // new top, while going from 2 to 3 only stores 3.
        if (count < backStackCount) {
            BaseFragment<?, ?> top = getTopFragment();
            if (top != null) {
                top.onResumeOnReturn();
            }
        }
        backStackCount = count;
    }

    @Nullable
    private BaseFragment<?, ?> getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The list is walked from its end, and the first visible BaseFragment wins; fragments of
        // other types and hidden ones are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                return (BaseFragment<?, ?>) fragment;
            }
        }
        return null;
    }

    /**
     * The top fragment handles back first; then the back stack is popped; then the activity goes.
     */
    @Override
    public void onBackPressed() {
        // top can be null when no visible BaseFragment exists. If the helper does not report the
        // press as handled, the default behaviour pops the back stack or finishes.
        if (FragmentHelper.handleBackPressed(getTopFragment())) {
            return;
        }
        super.onBackPressed();
    }

    public static String getFragmentTag(Fragment fragment) {
        // The tag is the class name plus the identity hash in decimal, such as
        // "com.example.HomeFragment@12345678"; identity hashes are not guaranteed unique.
        return fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
    }

    protected void replaceFragment(@IdRes int containerId, Fragment fragment) {
        // commitAllowingStateLoss commits even after the state was saved, so the change can be
        // lost if the activity is later restored.
        FragmentTransactionUtil.beginTransaction(getSupportFragmentManager(), fragment)
                .replace(containerId, fragment, getFragmentTag(fragment))
                .commitAllowingStateLoss();
    }

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public BaseActivity getSelfActivity() {
        return this;
    }

    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, synchronously; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /* states */

    public int getViewState() {
        // Without a multi-state layout it always reports the content state.
        return multiStateFrameLayout != null ? multiStateFrameLayout.getViewState() : MultiStateFrameLayout.STATE_CONTENT;
    }

    public void setMultiStateFrameLayoutState(int state) {
        // Without a multi-state layout every state method below does nothing.
        if (multiStateFrameLayout != null) {
            multiStateFrameLayout.setViewState(state);
        }
    }

    @Override
    public void onContentState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_CONTENT);
    }

    @Override
    public void onLoadState() {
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
            // The text is set before switching state, so the error view appears with its message
            // already in place.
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

    /**
     * The error state's retry: shows the loading state; subclasses load again.
     */
    @Override
    public void onRetry() {
        // By default a retry only shows the loading state.
        onLoadState();
    }

    /* messages */

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        runOnMainThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void showSnackbar(@StringRes int resId) {
        showSnackbar(getString(resId));
    }

    public void showSnackbar(String message) {
        // android.R.id.content is the root of the activity's content, and Snackbar finds its
        // parent from there.
        runOnMainThread(() -> Snackbar.make(getContentView(), message, Snackbar.LENGTH_LONG).show());
    }

    public void showSnackbarError(@StringRes int resId) {
        showSnackbarError(getString(resId));
    }

    @Override
    public void showSnackbarError(String message) {
        showSnackbarError(message, false);
    }

    /**
     * An error snackbar; an indefinite one stays until the user dismisses it.
     */
    public void showSnackbarError(String message, boolean isIndefinite) {
        runOnMainThread(() -> {
            Snackbar snackbar = Snackbar.make(getContentView(), message,
                    isIndefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
            // getColor(int, Theme) is the theme-aware form, available from API 23.
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.frame_error, getTheme()));
            if (isIndefinite) {
                // An indefinite snackbar gets an OK action, its only way to close.
                snackbar.setAction(R.string.frame_ok, v -> snackbar.dismiss());
            }
            snackbar.show();
        });
    }

    private View getContentView() {
        return findViewById(android.R.id.content);
    }

    public void showInfoDialog(String message) {
        showInfoDialog(getString(R.string.frame_info), message, null);
    }

    public void showInfoDialog(@StringRes int messageResId) {
        showInfoDialog(getString(messageResId));
    }

    public void showInfoDialog(String title, String message) {
        showInfoDialog(title, message, null);
    }

    public void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId) {
        showInfoDialog(getString(titleResId), getString(messageResId), null);
    }

    @Override
    public void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> listener) {
        showInfoDialog(getString(titleResId), getString(messageResId), listener);
    }

    /**
     * A dialog with an OK button; the listener gets the button's DialogInterface id.
     */
    public void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener) {
        // The listener may be null; it is passed to the message dialog unchanged.
        dialogManager.showDialog(DialogManager.createMessageDialog(title, message, listener));
    }

    public void showErrorDialog(String message) {
        showErrorDialog(message, null);
    }

    public void showErrorDialog(@StringRes int messageResId) {
        showErrorDialog(getString(messageResId), null);
    }

    public void showErrorDialog(@StringRes int messageResId, OnAsyncSetter<Integer> listener) {
        showErrorDialog(getString(messageResId), listener);
    }

    public void showErrorDialog(String message, OnAsyncSetter<Integer> listener) {
        // The title is always frame_error_title; only the message varies.
        dialogManager.showDialog(DialogManager.createMessageDialog(getString(R.string.frame_error_title), message, listener));
    }

    /**
     * Starts an activity of the pattern: subclasses name the class and put the extras.
     */
    @SuppressWarnings("unchecked")
    public abstract static class CoreBuilder<B extends CoreBuilder<B, A>, A extends BaseActivity> {

        /**
         * This is false by default, so the new activity joins the current task.
         */
        private boolean clearTask;

        protected abstract Class<A> initClass();

        @CallSuper
        protected Intent addExtras(Intent intent) {
            return intent;
        }

        /**
         * The activity starts a new task, closing the current one.
         */
        public B clearTask(boolean clearTask) {
            this.clearTask = clearTask;
            // The unchecked cast holds when a subclass names itself as B, which lets calls chain
            // on the subclass type.
            return (B) this;
        }

        public Intent getStarterIntent(Context context) {
            Intent intent = new Intent(context, initClass());
            if (clearTask) {
                // NEW_TASK together with CLEAR_TASK clears the existing task before the activity
                // starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // Extras are added last, so a subclass sees the flags already set and returns the
            // Intent that is used.
            return addExtras(intent);
        }

        public void start(Context context) {
            Logger.d("CoreBuilder", "start: " + initClass().getSimpleName());
            // The Intent is built fresh on each start, calling initClass once more.
            context.startActivity(getStarterIntent(context));
        }
    }
}
