/*
 * Presents a component's item list and keeps it sorted ascending by order value. executeOrder
 * re-sorts the rows the view already shows after a one-second delay. An attendee list update
 * reloads those rows from Realm by id after the same delay. Both pipelines are registered after
 * clearListOperationsDisposable and end in view.fillItemList. Item update events are forwarded to
 * view.updateItem, which can call back into executeOrder.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ItemListPresenterImpl extends BaseListFragmentPresenterImpl<Item, ItemListView> implements ItemListPresenter {

    private ItemInteractor itemInteractor;
    private EventInteractor eventInteractor;

    public ItemListPresenterImpl(EventInteractor eventInteractor, ItemInteractor itemInteractor) {
        this.eventInteractor = eventInteractor;
        this.itemInteractor = itemInteractor;
    }

    @Override
    public synchronized void executeOrder() {
        clearListOperationsDisposable();
        // The timer fires on the main thread, so the snapshot, sort and fillItemList all run
        // there.
        addListOperationsDisposable((Disposable) Completable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .andThen(Single.create(new SingleOnSubscribe<ArrayList<Item>>() {
                    @Override
                    public void subscribe(SingleEmitter<ArrayList<Item>> emitter) throws Exception {
                        ArrayList<Item> lastItemList = view.getLastItemList();
                        // Sorts ascending with Long.compare, so order values 5, 2, 9 become 2, 5,
                        // 9. Collections.sort is stable, so equal order values keep their current
                        // relative order.
                        Collections.sort(lastItemList, (item, t1) -> Long.compare(item.getOrderValue(), t1.getOrderValue()));
                        emitter.onSuccess(lastItemList);
                    }
                }))
                .subscribeWith(new FrameSingleObserver<ArrayList<Item>>() {
                    @Override
                    public void onSuccess(ArrayList<Item> list) {
                        super.onSuccess(list);
                        view.fillItemList(list);
                    }
                }));
    }

    @Subscribe
    protected void handleUpdate(UpdateAttendeeListEvent updateAttendeeListEvent) {
        Logger.d(TAG, "handleUpdate() called with: updateAttendeeListEvent = [" + updateAttendeeListEvent + "]");
        clearListOperationsDisposable();
        // The delay and the Realm reload run on the computation scheduler; observeOn below moves
        // the result back to the main thread before fillItemList.
        addListOperationsDisposable((Disposable) Completable.timer(1L, TimeUnit.SECONDS, Schedulers.computation())
                .andThen(Single.create(new SingleOnSubscribe<ArrayList<Item>>() {
                    @Override
                    public void subscribe(SingleEmitter<ArrayList<Item>> emitter) throws Exception {

                        // reload the shown items from realm
                        ArrayList<Item> mergeList = new ArrayList<>();

                        // take the items currently shown
                        ArrayList<Item> lastItemList = new ArrayList<>(view.getLastItemList());
                        // With nothing shown, the view is still filled, with an empty list, after
                        // the delay.
                        if (ListUtils.isEmpty(lastItemList)) {
                            emitter.onSuccess(new ArrayList<>());
                            return;
                        }

                        List<Long> idList = new ArrayList<>();
                        int length = lastItemList.size();
                        Item item;
                        for (int i = 0; i < length; i++) {
                            item = lastItemList.get(i);
                            idList.add(item.getId());
                        }

                        try (Realm realm = Realm.getDefaultInstance()) {
                            RealmResults<Item> realmResults = RealmInteractorImpl.getRealmResultsByIds(realm, Item.class, idList);
                            // mergeList holds only what copyArrayListProperties returns for these
                            // ids; if that is empty, the view is filled with an empty list.
                            ArrayList<Item> copyRealmObjects = RealmInteractorImpl.copyArrayListProperties(realm, realmResults);
                            if (ListUtils.isNotEmpty(copyRealmObjects)) {
                                mergeList.addAll(copyRealmObjects);
                            }
                        }

                        emitter.onSuccess(mergeList);
                    }
                }))
                .flatMap(new Function<ArrayList<Item>, SingleSource<ArrayList<Item>>>() {
                    @Override
                    public SingleSource<ArrayList<Item>> apply(ArrayList<Item> list) throws Exception {
                        // Sorts in place on the computation thread with the same ascending order
                        // value rule as executeOrder, then wraps the list unchanged.
                        Collections.sort(list, (item, t1) -> Long.compare(item.getOrderValue(), t1.getOrderValue()));
                        return Single.just(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FrameSingleObserver<ArrayList<Item>>() {
                    @Override
                    public void onSuccess(ArrayList<Item> list) {
                        super.onSuccess(list);
                        view.fillItemList(list);
                    }
                }));
    }

    @Subscribe
    protected void handleUpdateListItemEvent(UpdateListItemEvent updateListItemEvent) {
        Logger.d(TAG, "handleUpdateListItemEvent() called with: updateListItemEvent = [" + updateListItemEvent + "]");
        // Events without an item are ignored; the removal flag is passed through unchanged.
        Item item = updateListItemEvent.getObject();
        if (item != null) {
            view.updateItem(item, updateListItemEvent.isRemoved());
        }
    }
}
