package com.zalviren.carbon.view.home.pages.events.list;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventInsideEventsHomeEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.ArrayList;

/**
 * Base of the event list presenters. It holds a Realm from attach to detach for the interactor's
 * queries, and fills the view with the lists they give.
 */
public abstract class EventListPresenterImpl<V extends EventListView> extends BaseListFragmentPresenterImpl<Event, V>
        implements EventListPresenter<V> {

    protected final EventInteractor eventInteractor;

    protected Realm realm;

    public EventListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(V view, CompositeDisposable compositeDisposable) {
        // Opened before the base attach, because subclasses start their queries right after it.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        RealmInteractorImpl.closeRealmInstance(realm);
    }

    /**
     * The events homes decide between the landing and the overview of the event.
     */
    @Override
    public void executeEventDetailOpening(Event event) {
        eventBusManager.post(new OpenEventInsideEventsHomeEvent(event));
    }

    /**
     * Where the next page starts: the number of events loaded so far.
     */
    protected int getOffset() {
        return getItemCount();
    }

    protected Single<ArrayList<Event>> orderCommunityList(ArrayList<Event> communityList) {
        return EventHelper.orderCommunityList(communityList);
    }

    /**
     * Fills the view with the list; an empty list shows the no-data state.
     */
    protected class FillEventListSingleObserver extends WorkerDisposableSingleObserver<ArrayList<Event>> {

        public FillEventListSingleObserver() {
            super(EventListPresenterImpl.this.view, true);
        }

        @Override
        public void onSuccess(ArrayList<Event> events) {
            super.onSuccess(events);
            if (ListUtils.isNotEmpty(events)) {
                view.fillItemList(events);
                view.onContentState();
            } else {
                view.onNoDataState();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            view.onErrorState();
        }
    }
}
