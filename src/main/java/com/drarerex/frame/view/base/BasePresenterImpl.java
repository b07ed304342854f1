package com.drarerex.frame.view.base;

import androidx.annotation.CallSuper;

import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.view.activity.BaseActivityView;
import com.drarerex.frame.view.fragment.BaseFragmentView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter bound to its view between attachView and detachView. While attached it is
 * registered on the event bus (its @Subscribe methods get the posted events), and its
 * subscriptions live in the screen's CompositeDisposable.
 */
public abstract class BasePresenterImpl<V extends BaseView> {

    protected static final long BACK_PRESS_DELAY_MS = 300;
    protected static final EventBusManager eventBusManager = new EventBusManager();

    protected final String TAG = getClass().getSimpleName();
    protected V view;
    private CompositeDisposable compositeDisposable;

    public static EventBusManager getEventBusManager() {
        return eventBusManager;
    }

    @CallSuper
    public void attachView(V view, CompositeDisposable compositeDisposable) {
        this.view = view;
        this.compositeDisposable = compositeDisposable != null ? compositeDisposable : new CompositeDisposable();
        eventBusManager.register(this);
    }

    /**
     * Unregisters from the bus; the subscriptions are disposed unless keepCompositeDisposable.
     */
    @CallSuper
    public void detachView(boolean keepCompositeDisposable) {
        eventBusManager.unregister(this);
        if (compositeDisposable != null && !keepCompositeDisposable) {
            compositeDisposable.clear();
        }
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * Goes back from the view (as the back button does) after a short delay, so that what it
     * shows last can be seen.
     */
    public void activityBackPressDelayed() {
        addDisposable(Completable.timer(BACK_PRESS_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view instanceof BaseFragmentView) {
                        ((BaseFragmentView) view).activityBackPress();
                    } else if (view instanceof BaseActivityView && ((BaseActivityView) view).getSelfActivity() != null) {
                        ((BaseActivityView) view).getSelfActivity().onBackPressed();
                    }
                }));
    }
}
