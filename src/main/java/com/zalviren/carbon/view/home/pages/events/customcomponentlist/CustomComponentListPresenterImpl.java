/*
 * Loads a component's items from Realm for a custom list screen and pushes them into a
 * CustomComponentListView. attachView opens the Realm that every query here uses and detachView
 * closes it, so the loading methods need an attached view. A load reads the component's tracks,
 * sets the title and bookmark flag, then reads its items and hands them to the view as an
 * ArrayList. Event-bus updates reload the list after a 750 ms delay, and each new update cancels
 * the reload still pending. executeOrder schedules a view re-filter after one second.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CustomComponentListPresenterImpl extends BaseListFragmentPresenterImpl<Item, CustomComponentListView> implements CustomComponentListPresenter {

    private final EventInteractor eventInteractor;
    /**
     * Holds only the pending delayed reload from executeListTask, and is cleared before each new
     * one is added.
     */
    private final CompositeDisposable customListUpdateDisposable;
    /**
     * Assigned in attachView and closed in detachView; null before the first attach.
     */
    private Realm realm;

    public CustomComponentListPresenterImpl(EventInteractor eventInteractor) {
        this.customListUpdateDisposable = new CompositeDisposable();
        this.eventInteractor = eventInteractor;
    }

    private void addCustomListDisposable(Disposable disposable) {
        customListUpdateDisposable.add(disposable);
    }

    private SingleSource<RealmResults<Item>> setupComponentTitleAndItems(Component component, RealmResults<Track> results) throws Exception {
        // The bookmark flag is true when at least one Item of this component has
        // itemExchange.bookmark set.
        boolean isFavorite = (realm.where(Item.class).equalTo("componentId", component.getId()).equalTo("itemExchange.bookmark", true).count() > 0);

        Logger.debug(TAG, "fetchCustomListComponent: isFavoriteEnabled: " + isFavorite);

        // The title is set inside the load chain before the items query runs, so the view already
        // has its title even if the items step errors.
        view.setupTitle(component.getName(), RealmInteractorImpl.copyArrayListProperties(realm, results), isFavorite);

        return eventInteractor.getComponentItems(realm, component.getId());
    }

    private void clearCustomListDisposable() {
        customListUpdateDisposable.clear();
    }

    private SingleSource<ArrayList<Item>> singleOfCopiedResults(RealmResults<Item> results) throws Exception {
        // Turns the query results into a plain ArrayList through copyArrayListProperties, so the
        // chain does not emit live RealmResults.
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, results));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Realm is closed before the base class detaches.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executeCustomListComponent(long componentId) {
        // An unknown id shows the inner no-data state and starts no load.
        Component component = realm.where(Component.class).equalTo("id", componentId).findFirst();
        if (component != null) {
            fetchCustomListComponent(component);
        } else {
            view.onNoDataStateInner();
        }
    }

    @Override
    public synchronized void executeOrder() {
        // Cancels any re-filter still waiting, so calls less than a second apart produce a single
        // reFilter, one second after the last call.
        clearListOperationsDisposable();

        Completable completable = Completable.timer(1, TimeUnit.SECONDS,
                AndroidSchedulers.mainThread());
        FrameCompletableObserver frameCompletableObserver = new FrameCompletableObserver() {
            @Override
            public void onComplete() {
                super.onComplete();
                view.reFilter();
            }
        };

        completable.subscribe(frameCompletableObserver);

        addListOperationsDisposable((Disposable) frameCompletableObserver);
    }

    @Subscribe
    protected void handleUpdate(UpdateItemListEvent updateItemListEvent) {
        Logger.debug(TAG, "handleUpdate() called with: updateItemListEvent = [" + updateItemListEvent + "]");
        executeListTask(view.getComponentId());
    }

    @Subscribe
    protected void handleUpdateListItemEvent(UpdateListItemEvent updateListItemEvent) {
        Logger.debug(TAG, "handleUpdateListItemEvent() called with: updateListItemEvent = [" + updateListItemEvent + "]");
        // The view is updated in place first; only events that are not removals then trigger a
        // full reload.
        view.updateItem((Item) updateListItemEvent.getObject(), updateListItemEvent.isRemoved());

        if (!updateListItemEvent.isRemoved()) {
            executeListTask(view.getComponentId());
        }
    }

    private synchronized void executeListTask(long componentId) {
        // The component is looked up through ComponentHelper, not this presenter's Realm, and an
        // unknown id does nothing.
        final Component component = ComponentHelper.getComponent(componentId);
        if (component != null) {
            // Disposing the previous pending reload means a burst of events within 750 ms yields
            // one reload, for the last event.
            clearCustomListDisposable();

            //add a little delay
            Single single = Completable.timer(750L, TimeUnit.MILLISECONDS,
                            AndroidSchedulers.mainThread())
                    .andThen(fetchCustomListComponentTask(component));

            FrameSingleObserver frameSingleObserver = new FrameSingleObserver<ArrayList<Item>>() {
                @Override
                public void onSuccess(ArrayList<Item> items) {
                    super.onSuccess(items);
                    view.fillItemList(items);
                }
            };

            single.subscribe(frameSingleObserver);

            addCustomListDisposable((Disposable) frameSingleObserver);
        }
    }

    private void fetchCustomListComponent(Component component) {
        Single<ArrayList<Item>> singleCustomList = fetchCustomListComponentTask(component);

        // On success the inner content state is shown before the list is filled; any error
        // switches the view to its error state.
        WorkerDisposableSingleObserver workerDisposableSingleObserver = new WorkerDisposableSingleObserver<ArrayList<Item>>(view, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onErrorState();
            }

            @Override
            public void onSuccess(ArrayList<Item> items) {
                super.onSuccess(items);
                view.onContentStateInner();
                view.fillItemList(items);
            }
        };
        singleCustomList.subscribe(workerDisposableSingleObserver);

        addDisposable((Disposable) workerDisposableSingleObserver);
    }

    /**
     * Order of steps: tracks, then title and bookmark flag plus the items query, then conversion
     * of the items to an ArrayList; the flatMap steps run only after the previous step emits.
     */
    private Single<ArrayList<Item>> fetchCustomListComponentTask(Component component) {
        return eventInteractor
                .getComponentTracks(realm, component.getId())
                .flatMap(responseWrapper -> setupComponentTitleAndItems(component, responseWrapper))
                .flatMap(this::singleOfCopiedResults);
    }

    @Override
    public void attachView(CustomComponentListView mvpView, CompositeDisposable disposable) {
        // Realm is opened before super.attachView, so it already exists for anything the base
        // class triggers on attach.
        realm = Realm.getDefaultInstance();
        super.attachView(mvpView, disposable);

        // Registers the reload container with the base disposables, so disposing those also
        // cancels a pending reload.
        addDisposable(customListUpdateDisposable);
    }
}
