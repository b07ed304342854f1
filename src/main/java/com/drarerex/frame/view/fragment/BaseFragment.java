/*
 * Beyond the MVP setup, this base class manages a fragment's own child fragments and sends user
 * messages to the host activity. onCreate first reads the flags that CoreBuilder wrote into the
 * arguments, then restores saved fields, and only after that injects and creates the presenter.
 * One group of subscriptions (compositeDisposable) is shared with the presenter and cleared when
 * the view goes. A back-stack listener on the child manager tells the visible top child that it is
 * in front again each time the child stack shrinks. Back is offered first to the top child, then
 * pops a child above the screen's own ones.
 */
package com.drarerex.frame.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.manager.DialogManager;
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
 * A fragment of the MVP pattern. onCreate injects (initDagger) and takes the presenter;
 * onCreateView inflates the layout, binds its views (ButterKnife), takes the multi-state and
 * swipe-refresh layouts and attaches the presenter to the view; onDestroyView detaches it. The
 * messages and dialogs go through its BaseActivity.
 */
public abstract class BaseFragment<V extends BaseFragmentView, P extends BaseFragmentPresenter<V>> extends Fragment
        implements BaseFragmentView, MultiStateFrameLayout.RetryListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keys shared by CoreBuilder, which writes them, and onCreate, which reads them back, so the
     * values come back from the arguments when the fragment is recreated.
     */
    private static final String ARG_INSIDER = "frame:insider";
    private static final String ARG_ANIMATION_ACTIVE = "frame:animation_active";
    private static final String ARG_PARENT_CONTAINER = "frame:parent_base_container_id";

    protected final String TAG = getClass().getSimpleName();
    protected P presenter;
    protected DialogManager dialogManager;
    /**
     * Created with the fragment and only cleared, never disposed, in onDestroyView, so it can take
     * new subscriptions when the view is created again.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected MultiStateFrameLayout multiStateFrameLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Container for the screens this fragment opens; 0 means not set. addFragmentToParent fills it
     * in on a BaseFragment child only while it is still 0.
     */
    protected int parentBaseContainerId;
    private boolean insider;
    /**
     * Defaults used when neither the arguments nor CoreBuilder give a value: insider false,
     * animation on.
     */
    private boolean animationActive = true;
    private Unbinder unbinder;
    /**
     * Child back-stack size at the last change, so onChildBackStackChanged can tell a pop (the
     * count fell) from a push.
     */
    private int childBackStackCount;
    /**
     * Kept in a field so that onDestroyView removes the same listener object that onCreateView
     * added; a second this::onChildBackStackChanged would be a different object.
     */
    private final FragmentManager.OnBackStackChangedListener childBackStackListener = this::onChildBackStackChanged;

    /**
     * Inflated by createContentView each time the view is created.
     */
    @LayoutRes
    protected abstract int initLayoutId();

    /**
     * Runs in onCreate after saved fields are restored and before initPresenter, so injected
     * fields are ready when the presenter is made.
     */
    @CallSuper
    protected void initDagger() {
    }

    /**
     * The default null means no presenter; every presenter call in this class checks for null
     * first.
     */
    protected P initPresenter() {
        return null;
    }

    /**
     * The view handed to attachView in onViewCreated; the default null is passed on as it is.
     */
    protected V initBaseView() {
        return null;
    }

    /**
     * Called in onCreateView after ButterKnife binding, so a subclass may return a bound field;
     * null leaves retry unwired.
     */
    @Nullable
    protected MultiStateFrameLayout initMultiStateLayout() {
        return null;
    }

    /**
     * Also called after binding; a non-null layout gets this fragment as its refresh listener.
     */
    @Nullable
    protected SwipeRefreshLayout initSwipeRefreshLayout() {
        return null;
    }

    /**
     * The view once bound, for subclasses to change or wrap.
     */
    @CallSuper
    protected View postCreateView(View view) {
        // Its return value is what onCreateView hands back, so this is the view the fragment
        // shows.
        return view;
    }

    @CallSuper
    protected List<VariableHolder> willSaveVariables() {
        // Called both in onSaveInstanceState and in onCreate to get the holders; subclasses add
        // theirs to the list that super returns.
        return new ArrayList<>();
    }

    /**
     * How many child fragments the screen has of its own; back pops those added above them.
     */
    @Override
    public int initBackStackCountLimitOnBackPress() {
        // With the default 0, any child on the back stack can be popped by back.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The current field value is the default, so a missing key keeps the initializer or
            // the value CoreBuilder.build() set on the field.
            insider = arguments.getBoolean(ARG_INSIDER, insider);
            animationActive = arguments.getBoolean(ARG_ANIMATION_ACTIVE, animationActive);
            parentBaseContainerId = arguments.getInt(ARG_PARENT_CONTAINER, parentBaseContainerId);
        }
        // Restored before initDagger and initPresenter, so both see the saved values;
        // savedInstanceState is null on a first creation.
        VariableHolder.restore(willSaveVariables(), savedInstanceState);
        initDagger();
        // dialogManager stays null when no FrameApp instance exists.
        if (FrameApp.getInstance() != null) {
            dialogManager = FrameApp.getInstance().getDialogManager();
        }
        presenter = initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container);
        // Binds against the view that createContentView returned, so views anywhere in a wrapper
        // (the toolbar, for example) can be bound.
        unbinder = ButterKnife.bind(this, view);
        multiStateFrameLayout = initMultiStateLayout();
        if (multiStateFrameLayout != null) {
            multiStateFrameLayout.setRetryListener(this);
        }
        swipeRefreshLayout = initSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // Added each time the view is created and removed in onDestroyView, so listeners do not
        // pile up across view recreations.
        getChildFragmentManager().addOnBackStackChangedListener(childBackStackListener);
        // onBindView runs here, after binding and the layout hooks and before onViewCreated
        // attaches the presenter.
        onBindView(view);
        return postCreateView(view);
    }

    /**
     * The presenter is attached once the view is the fragment's (getView()), as the view's
     * look-ups need.
     */
    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(initBaseView(), compositeDisposable);
        }
    }

    /**
     * Runs once the layout's views are bound, before the presenter is attached.
     */
    @CallSuper
    protected void onBindView(View view) {
    }

    /**
     * The layout's view; toolbar fragments put it under their toolbar.
     */
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initLayoutId(), container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after super, next to the fragment's own state, and read back in onCreate.
        VariableHolder.save(willSaveVariables(), outState);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Passing false lets the presenter clear its subscriptions as it drops the view,
            // before the bindings are released below.
            presenter.detachView(false);
        }
        // Covers fragments without a presenter; with a BasePresenterImpl this is the same group it
        // was given, so clearing it again does nothing more.
        compositeDisposable.clear();
        getChildFragmentManager().removeOnBackStackChangedListener(childBackStackListener);
        if (unbinder != null) {
            // Unbinding releases ButterKnife's references to the destroyed views; the null makes a
            // second call skip it.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Example: children A and B are pushed, count 2; back pops B, the count is 1, which is less
     * than 2, so the visible top child (A) gets onResumeOnReturn. A push only updates the count.
     */
    private void onChildBackStackChanged() {
        FragmentManager childManager = getChildFragmentManager();
        int count = childManager.getBackStackEntryCount();
        if (count < childBackStackCount) {
            BaseFragment<?, ?> top = getTopChildFragment();
            if (top != null) {
                top.onResumeOnReturn();
            }
        }
        childBackStackCount = count;
    }

    @Nullable
    private BaseFragment<?, ?> getTopChildFragment() {
        // The child manager can't be used while the fragment isn't added, so null is returned at
        // once.
        if (!isAdded()) {
            return null;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Scans from the last fragment, so the most recently added visible BaseFragment counts as
        // the top; hidden children and other fragment types are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                return (BaseFragment<?, ?>) fragment;
            }
        }
        return null;
    }

    /**
     * Back within the fragment: its top child handles it first, then a child added above the
     * screen's own ones (initBackStackCountLimitOnBackPress) is popped. False when nothing was
     * done here.
     */
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }
        // The top child (null when none is visible) gets back first through FragmentHelper; if it
        // takes it, nothing else happens here.
        if (FragmentHelper.handleBackPressed(getTopChildFragment())) {
            return true;
        }
        FragmentManager childManager = getChildFragmentManager();
        // Example: a limit of 1, the screen's own child plus one added with addFragment gives 2
        // fragments and 1 entry; 2 > 1, so the added child is popped. With only the own child, 1 >
        // 1 fails and false leaves back to the caller.
        if (childManager.getBackStackEntryCount() > 0
                && childManager.getFragments().size() > initBackStackCountLimitOnBackPress()) {
            childManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * The fragment is in front again, after the ones above it went.
     */
    @CallSuper
    @Override
    public void onResumeOnReturn() {
    }

    @Override
    public void activityBackPress() {
        // getActivity() is null once the fragment is detached; then nothing happens.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /* fragments */

    protected void replaceFragment(@IdRes int containerId, Fragment fragment) {
        // replace takes out what the container held and is not put on the back stack, so back does
        // not bring it back. commitAllowingStateLoss runs even after state is saved, at the cost
        // of the change being lost if the activity is recreated.
        FragmentTransactionUtil.beginTransaction(getChildFragmentManager(), fragment)
                .replace(containerId, fragment, BaseActivity.getFragmentTag(fragment))
                .commitAllowingStateLoss();
    }

    /**
     * Adds a child above the current ones; back removes it.
     */
    protected void addFragment(@IdRes int containerId, Fragment fragment) {
        // The tag is also the name of the back-stack entry, which removeSelf compares against.
        FragmentTransactionUtil.beginTransaction(getChildFragmentManager(), fragment)
                .add(containerId, fragment, BaseActivity.getFragmentTag(fragment))
                .addToBackStack(BaseActivity.getFragmentTag(fragment))
                .commitAllowingStateLoss();
    }

    /**
     * Adds a fragment above this one, in the container of the fragment (or activity) that holds
     * this one, or of the nearest one further up that holds the container; back removes it.
     */
    protected void addFragmentToParent(@IdRes int containerId, Fragment fragment) {
        // A BaseFragment child with no container of its own takes this one, so the screens it
        // opens go to the same container; onCreate keeps it unless the child's arguments carry the
        // key.
        if (fragment instanceof BaseFragment && ((BaseFragment<?, ?>) fragment).parentBaseContainerId == 0) {
            ((BaseFragment<?, ?>) fragment).parentBaseContainerId = containerId;
        }
        FragmentManager manager = getParentFragmentManager();
        // Starts at the manager that holds this fragment and, while the host's view lacks
        // containerId, moves up to the manager holding that host. Example: this fragment in B, B
        // in A, container only in the activity: B lacks it, so A's child manager; A lacks it, so
        // the activity's manager; A has no parent, so the loop stops.
        for (Fragment host = getParentFragment(); host != null && host.getView() != null
                && host.getView().findViewById(containerId) == null; host = host.getParentFragment()) {
            manager = host.getParentFragmentManager();
        }
        FragmentTransactionUtil.beginTransaction(manager, fragment)
                .add(containerId, fragment, BaseActivity.getFragmentTag(fragment))
                .addToBackStack(BaseActivity.getFragmentTag(fragment))
                .commitAllowingStateLoss();
    }

    /**
     * Takes this fragment away: popped when it is the top of its back stack, else removed.
     */
    public void removeSelf() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        int count = manager.getBackStackEntryCount();
        // Pops only when the top entry has this fragment's tag, so popping can't undo another
        // fragment's transaction; otherwise it is removed directly, outside the back stack.
        if (count > 0 && BaseActivity.getFragmentTag(this).equals(manager.getBackStackEntryAt(count - 1).getName())) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    protected void addDisposable(Disposable disposable) {
        // Cleared with the view in onDestroyView.
        compositeDisposable.add(disposable);
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Finishes the activity with a result.
     */
    public void finishActivity(Intent data) {
        if (getActivity() != null) {
            // The result is always RESULT_OK with the given data; the overload without data sets
            // no result.
            getActivity().setResult(android.app.Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /* what the view is */

    @Nullable
    public BaseActivity getBaseActivity() {
        // Null when the fragment is detached or the host is another activity type; the message
        // methods then fall back or do nothing.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public BaseFragment getSelf() {
        return this;
    }

    @Override
    public boolean isInsider() {
        return insider;
    }

    public boolean isAnimationActive() {
        return animationActive;
    }

    public void setAnimationActive(boolean animationActive) {
        this.animationActive = animationActive;
    }

    public boolean isActive() {
        // True only while the fragment is added, not being removed, and has a view: the time when
        // view calls have an effect.
        return isAdded() && !isRemoving() && getView() != null;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread it runs at once, keeping the caller's order; otherwise it is posted
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /* states */

    public int getViewState() {
        // Without a multi-state layout this reports the content state.
        return multiStateFrameLayout != null ? multiStateFrameLayout.getViewState() : MultiStateFrameLayout.STATE_CONTENT;
    }

    public void setMultiStateFrameLayoutState(int state) {
        // Switches to the main thread, so presenters can call it from background threads.
        runOnMainThread(() -> {
            if (multiStateFrameLayout != null) {
                multiStateFrameLayout.setViewState(state);
            }
            // Every state but loading stops the swipe spinner; loading leaves it, so a running
            // pull-to-refresh keeps showing.
            if (swipeRefreshLayout != null && state != MultiStateFrameLayout.STATE_LOADING) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onContentState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_CONTENT);
    }

    @Override
    public void onLoadState() {
        // the swipe's own spinner shows a refresh
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            return;
        }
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
            // The text is set first, then the state is switched through onErrorState; without a
            // layout, only the state call runs and it does nothing.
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
    @CallSuper
    @Override
    public void onRetry() {
        // Goes through onLoadState, so an active swipe refresh keeps the loading layout from
        // showing.
        onLoadState();
    }

    @CallSuper
    @Override
    public void onRefresh() {
    }

    /* messages, through the activity */

    private String string(@StringRes int resId) {
        // requireContext throws IllegalStateException when the fragment is not attached, so every
        // resource-id overload must be called while attached.
        return requireContext().getString(resId);
    }

    public void showToast(@StringRes int resId) {
        showToast(string(resId));
    }

    public void showToast(String message) {
        // Outside a BaseActivity this falls back to a plain short Toast; with no context either,
        // nothing shows.
        if (getBaseActivity() != null) {
            getBaseActivity().showToast(message);
        } else if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showSnackbar(@StringRes int resId) {
        showSnackbar(string(resId));
    }

    public void showSnackbar(String message) {
        // Without a BaseActivity, a snackbar becomes a toast.
        if (getBaseActivity() != null) {
            getBaseActivity().showSnackbar(message);
        } else {
            showToast(message);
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
            // Without a BaseActivity the error becomes an ordinary toast, and isIndefinite has no
            // effect.
            getBaseActivity().showSnackbarError(message, isIndefinite);
        } else {
            showToast(message);
        }
    }

    public void showInfoDialog(String message) {
        // Dialogs need the BaseActivity; without one nothing shows, with no fallback.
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
     * Makes a fragment of the pattern: subclasses name the class and set its fields on build().
     */
    @SuppressWarnings("unchecked")
    public abstract static class CoreBuilder<B extends CoreBuilder, F extends BaseFragment> {

        /**
         * Holds only the keys set by builder calls; for the others the fragment keeps its
         * defaults.
         */
        private final Bundle arguments = new Bundle();

        protected abstract Class<F> initClass();

        /**
         * The fragment is shown inside another fragment.
         */
        public B isInsider(boolean insider) {
            arguments.putBoolean(ARG_INSIDER, insider);
            return (B) this;
        }

        public B isAnimationActive(boolean animationActive) {
            arguments.putBoolean(ARG_ANIMATION_ACTIVE, animationActive);
            return (B) this;
        }

        /**
         * The container that the fragment adds the screens it opens to (addFragmentToParent).
         */
        public B parentBaseContainerId(@IdRes int containerId) {
            arguments.putInt(ARG_PARENT_CONTAINER, containerId);
            return (B) this;
        }

        @CallSuper
        public F build() {
            try {
                // Needs a no-argument constructor; a missing one, or one that fails, becomes an
                // IllegalStateException.
                F fragment = initClass().getDeclaredConstructor().newInstance();
                Bundle fragmentArguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                // Builder values are merged into any arguments the constructor set, and the
                // builder's values win on the same key.
                fragmentArguments.putAll(arguments);
                fragment.setArguments(fragmentArguments);
                BaseFragment<?, ?> base = fragment;
                // The fields are set now as well, so they hold before onCreate reads them back;
                // e.g. isInsider(true) sets both the argument and insider to true.
                base.insider = arguments.getBoolean(ARG_INSIDER, base.insider);
                base.animationActive = arguments.getBoolean(ARG_ANIMATION_ACTIVE, base.animationActive);
                base.parentBaseContainerId = arguments.getInt(ARG_PARENT_CONTAINER, base.parentBaseContainerId);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + initClass().getName(), e);
            }
        }
    }
}
