/*
 * Loads the maps that belong to one component for a toolbar screen. It uses a Realm instance
 * opened in attachView and closed in detachView, so executeMapComponent only works between those
 * two calls. The component is looked up by id and passed through copyObjectProperties. The toolbar
 * title is then set from that result, and the event interactor is asked for the component's maps.
 * The map list is passed through copyArrayListProperties before it reaches the view through a
 * worker observer that is registered for disposal. A missing component puts the view into an error
 * state.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MapToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<MapToolbarView> implements MapToolbarPresenter {

    private EventInteractor eventInteractor;

    private long componentId;

    /**
     * Every query and property copy in this presenter goes through this instance, so it must be
     * open whenever executeMapComponent or the Single it builds runs.
     */
    private Realm realm;

    public MapToolbarPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The Realm is released before the base detach; executeMapComponent needs a new attachView
        // before it can be called again.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    private void emitCopiedComponent(Component component, SingleEmitter<Component> emitter) throws Exception {
        Component copiedComponent = RealmInteractorImpl.copyObjectProperties(realm, component);
        emitter.onSuccess(copiedComponent);
    }

    private Single<Component> copyComponent(Component component) {
        // Nothing runs until the Single is subscribed. An exception thrown inside the create
        // lambda is delivered to the subscriber as an error rather than thrown to the caller.
        return Single.create(emitter -> emitCopiedComponent(component, emitter));
    }

    private SingleSource<List<Map>> setupTitleAndFetchMaps(long id, Component component) throws Exception {
        // The title is set as a side step inside the chain, before the maps are requested, so it
        // shows even if the maps request fails later.
        view.setupTitle(component);
        return eventInteractor.getComponentMaps(realm, id);
    }

    private SingleSource<ArrayList<Map>> copyMapList(List<Map> mapList) throws Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, mapList));
    }

    @Override
    public void executeMapComponent(long id) {
        componentId = id;
        try {
            // Runs synchronously on the calling thread; findFirst gives null when no component has
            // this id, which leads to the error branch below.
            Component component = realm.where(Component.class).equalTo("id", id).findFirst();
            if (component != null) {
                // Work on detached copies so the results can leave the Realm thread
                Single<ArrayList<Map>> objectMaps = copyComponent(component)
                        .flatMap(component1 -> setupTitleAndFetchMaps(id, component1))
                        .flatMap(maps -> copyMapList(maps));

                WorkerDisposableSingleObserver<ArrayList<Map>> mapsObserver =
                        new WorkerDisposableSingleObserver<ArrayList<Map>>(view, true) {
                            @Override
                            public void onSuccess(ArrayList<Map> maps) {
                                super.onSuccess(maps);

                                Logger.debug(TAG, "onSuccess() called with: maps = [" + maps + "]");
                                view.loadMapList(maps);
                            }
                        };
                // No schedulers are applied here, so the chain runs wherever the interactor's
                // Single emits.
                objectMaps.subscribe(mapsObserver);
                // Registering the observer lets the presenter's composite disposable cancel the
                // request when the view goes away.
                addDisposable(mapsObserver);
            } else {
                view.onErrorState(ResourceHelper.getString(R.string.please_try_again));
            }

        } catch (Exception e) {
            // Only failures thrown while querying or building the chain land here, and they are
            // just logged with no view state change; errors inside the Single reach the observer
            // instead.
            Logger.e(TAG, "executeMapComponent: ", e);
        }
    }

    @Override
    public void attachView(MapToolbarView view, CompositeDisposable compositeDisposable) {
        // A fresh default instance per attach, paired with the close in detachView.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }
}
