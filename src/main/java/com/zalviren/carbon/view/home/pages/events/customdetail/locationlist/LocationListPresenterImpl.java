/*
 * Opens a Realm when the view attaches and closes it when the view detaches. fetchMapDetail passes
 * that Realm, the event id and the region to MapHelper. MapHelper reports back through a callback:
 * on failure it shows a retry snackbar, otherwise it forwards the component, map, event id and
 * timezone to the view's openMapDetail. fetchMapDetail is only valid between attachView and
 * detachView, since the realm field is set only there.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.provider.helper.MapHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

/**
 * Holds one Realm instance from attachView until detachView, for the map lookups.
 */
public class LocationListPresenterImpl extends BaseListFragmentPresenterImpl<Region, LocationListView> implements LocationListPresenter {

    private final EventInteractor eventInteractor;
    /**
     * Null until attachView and closed after detachView; every lookup in this class depends on it.
     */
    private Realm realm;

    public LocationListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(LocationListView view, CompositeDisposable compositeDisposable) {
        // The Realm is opened before the base attach, so it already exists once the view is
        // attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The Realm is closed before the base detach.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void fetchMapDetail(long eventId, Region region) {
        MapHelper.fetchMapDetail(realm, eventId, region, new MapHelper.MapHelperCallback() {
            @Override
            public void onError() {
                // view is the attached view kept by the base presenter.
                view.showSnackbarError(R.string.please_try_again);
            }

            @Override
            public void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone) {
                view.openMapDetail(componentId, region, map, eventId, timezone);
            }
        });
    }
}
