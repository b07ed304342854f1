/*
 * Loads one item for the detail screen and keeps the screen in step with later changes. fetchItem
 * reads the item from Realm off the main thread. Bookmark changes, note changes and contact
 * requests go through the ItemInteractor. Successful item updates are pushed to the view and
 * posted as UpdateListItemEvent. Incoming events for the shown item are delayed, prepared on a
 * computation thread and passed to updateItem, which touches the view only when the item differs.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class CustomDetailPresenterImpl
        extends BaseToolbarFragmentPresenterImpl<CustomDetailView>
        implements CustomDetailPresenter {

    private final ItemInteractor itemInteractor;

    public CustomDetailPresenterImpl(ItemInteractor itemInteractor) {
        this.itemInteractor = itemInteractor;
    }

    @Override
    public void fetchItem(long itemId) {
        // The Realm instance is opened and closed inside the subscription on a new thread, and
        // only the item it returns leaves the block.
        addDisposable(Single.create(new SingleOnSubscribe<Item>() {
                    @Override
                    public void subscribe(SingleEmitter<Item> emitter) throws Exception {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            Item item = RealmInteractorImpl.getAndCopyFromRealmById(realm, Item.class, itemId);
                            if (item != null) {
                                emitter.onSuccess(item);
                            } else {
                                // A missing id becomes an error, which ends with the view
                                // navigating back.
                                emitter.onError(new NullPointerException("Could not fetch item with id: " + itemId));
                            }
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> Completable.timer(750L, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread()).andThen(Single.error(throwable)))
                .subscribeWith(new WorkerDisposableSingleObserver<Item>(view, true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any load failure closes the screen through onBackPressed.
                        CustomDetailPresenterImpl.this.view.onBackPressed();
                    }

                    @Override
                    public void onSuccess(Item item) {
                        super.onSuccess(item);
                        CustomDetailPresenterImpl.this.view.updateItem(item);
                    }
                }));
    }

    @Subscribe
    protected void handleUpdateListItemEvent(UpdateListItemEvent updateListItemEvent) {
        Logger.debug(TAG, "handleUpdateListItemEvent() called with: updateListItemEvent = [" + updateListItemEvent + "]");

        // Events for removed items are ignored; the rest count only if their item equals the one
        // the view shows.
        if (!updateListItemEvent.isRemoved()) {
            Item item = updateListItemEvent.getObject();
            if (item != null && item.equals(view.getItem()) && !updateListItemEvent.isRemoved()) {
                // The previous pending update is cleared before the new 750 ms timer is added, so
                // it is the timer that leads to executeUpdateItem.
                clearUpdateItemDisposable();

                addUpdateItemDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread())
                        .subscribeWith(new FrameCompletableObserver() {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                executeUpdateItem(item);
                            }
                        }));
            }
        }
    }

    @Override
    public void itemContact(long userId, long speakerId, long itemId) {
        // On completion only the view's email-success state is set; errors are left to the base
        // observer.
        addDisposable(itemInteractor.itemContact(userId, speakerId, itemId)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        CustomDetailPresenterImpl.this.view.setEmailActionSuccess();
                    }
                }));
    }

    @Override
    public void updateBookmarkStatus(long eventId, long userId, long itemId, boolean isBookmark) {
        // The returned item goes through ItemObserver, which updates the view and broadcasts the
        // change.
        addDisposable(itemInteractor
                .updateBookmarkStatus(eventId, userId, itemId, isBookmark)
                .subscribeWith(new CustomDetailPresenterImpl.ItemObserver()));
    }

    @Override
    public void updateNote(long eventId, long userId, long itemId, String note) {
        addDisposable(itemInteractor
                .updateNote(eventId, userId, itemId, note)
                .subscribeWith(new CustomDetailPresenterImpl.ItemObserver()));
    }

    /**
     * Shared success path for bookmark and note updates: it shows the returned item and posts
     * UpdateListItemEvent for other subscribers.
     */
    private class ItemObserver extends WorkerDisposableSingleObserver<Item> {

        ItemObserver() {
            super(CustomDetailPresenterImpl.this.view, true);
        }

        @Override
        public void onSuccess(Item item) {
            super.onSuccess(item);
            updateItem(item);
            eventBusManager.post(new UpdateListItemEvent(item));
        }
    }

    /**
     * Null items are ignored. prepareItemWithInternalSort runs on a computation thread, and the
     * result reaches updateItem on the main thread.
     */
    private synchronized void executeUpdateItem(Item item) {
        if (item != null) {
            addDisposable(Single.just(item)
                    .flatMap(i -> {
                        ListItemHelper.prepareItemWithInternalSort(i);
                        return Single.just(i);
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameSingleObserver<Item>() {
                        @Override
                        public void onSuccess(Item eventItem) {
                            super.onSuccess(eventItem);
                            updateItem(eventItem);
                        }
                    }));
        }
    }

    private synchronized void updateItem(Item item) {
        try {
            // The view call is skipped when the item's string form matches the shown item's, so
            // identical repeated updates cause no redraw. Exceptions are logged and swallowed.
            if (item != null && !ListUtils.isEqualAsString(item, view.getItem())) {
                view.updateItem(item);
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateItem: ", e);
        }
    }
}
