/*
 * Presenter for the live stream detail screen: it opens a Realm in attachView and closes it in
 * detachView, reads a live stream by id from that Realm, and shows a detached copy. A listener on
 * the managed object pushes a fresh copy to the view on each later change. Opening the stream
 * chains the URI launch and click tracking into one Completable. The view-tracking call and that
 * chain are both kept as disposables of the base presenter. fetchLiveStream needs attachView
 * first, since it reads realm and view.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;

/**
 * Shows a stored live stream and follows its changes; Watch opens the stream with its provider.
 */
public class LiveStreamDetailToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<LiveStreamDetailToolbarView>
        implements LiveStreamDetailToolbarPresenter {

    private final OpenUriProvider openUriProvider;
    private final CarbonTelemetryListener telemetry;

    /**
     * Opened per attach and closed per detach; null before the first attachView.
     */
    private Realm realm;
    /**
     * The managed query result whose change listener is active, kept so that listener can be
     * removed on a refetch or on detach.
     */
    private LiveStream managedLiveStream;

    /**
     * Runs on each change of the managed object and passes the view a detached copy; a null copy,
     * or a change that arrives with no view attached, is dropped.
     */
    private final RealmObjectChangeListener<LiveStream> liveStreamChangeListener = (liveStream, changeSet) -> {
        LiveStream copy = RealmInteractorImpl.copyObjectProperties(realm, liveStream);
        if (copy != null && view != null) {
            view.updateLiveStreamDetail(copy);
        }
    };

    public LiveStreamDetailToolbarPresenterImpl(OpenUriProvider openUriProvider, CarbonTelemetryListener telemetry) {
        this.openUriProvider = openUriProvider;
        this.telemetry = telemetry;
    }

    @Override
    public void attachView(LiveStreamDetailToolbarView view, CompositeDisposable compositeDisposable) {
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener is removed before the Realm closes, while the managed object still belongs
        // to an open instance.
        RealmInteractorImpl.removeAllChangeListeners(managedLiveStream);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void fetchLiveStream(long eventId, long liveStreamId, boolean isFirst) {
        // Drops the listener from any earlier fetch, so fetching again does not stack listeners on
        // old objects.
        RealmInteractorImpl.removeAllChangeListeners(managedLiveStream);
        managedLiveStream = realm.where(LiveStream.class).equalTo("id", liveStreamId).findFirst();
        LiveStream liveStream = managedLiveStream != null
                ? RealmInteractorImpl.copyObjectProperties(realm, managedLiveStream) : null;
        if (liveStream == null) {
            view.onErrorState();
            return;
        }
        // Reached only when a copy exists, so a missing stream shows the error state and leaves no
        // listener.
        RealmInteractorImpl.addChangeListener(managedLiveStream, liveStreamChangeListener);
        view.onContentState();
        view.updateLiveStreamDetail(liveStream);
        if (isFirst) {
            // isFirst gates tracking, so fetching the same screen again does not count another
            // view.
            addDisposable(telemetry.trackLiveStreamView(liveStream));
        }
    }

    @Override
    public void openLiveStream(LiveStream liveStream) {
        // andThen runs click tracking only after the open step completes, so if opening fails the
        // click is not tracked.
        Completable completable = SessionHelper.openStreamItem(openUriProvider, liveStream)
                .andThen(telemetry.trackLiveStreamClickAsync(liveStream));
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
        completable.subscribe(observer);
        addDisposable(observer);
    }
}
