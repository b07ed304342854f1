/*
 * Loads the session or item to rate from the local Realm and sends the rating through the matching
 * interactor. The Realm instance lives from attachView to detachView. fetchRatingTarget fills the
 * session or item field and its component, and sendRating reads those same fields, so it has a
 * target only after a successful fetch. On success, an update event is posted for the rated
 * object, the full-star count may rise, and the view is told the rating was sent.
 */
package com.zalviren.carbon.view.rating;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

/**
 * Sends the user's rating of a session or an item; a full-star rating counts toward the app
 * review prompt.
 */
public class RatingDetailFragmentPresenterImpl extends BaseToolbarFragmentPresenterImpl<RatingDetailFragmentView>
        implements RatingDetailFragmentPresenter {

    private final SessionInteractor sessionInteractor;
    private final ItemInteractor itemInteractor;
    private final CarbonReviewManager reviewManager;

    private Realm realm;
    private Session session;
    private Item item;
    private Component component;

    public RatingDetailFragmentPresenterImpl(SessionInteractor sessionInteractor,
                                             ItemInteractor itemInteractor,
                                             CarbonReviewManager reviewManager) {
        this.sessionInteractor = sessionInteractor;
        this.itemInteractor = itemInteractor;
        this.reviewManager = reviewManager;
    }

    @Override
    public void attachView(RatingDetailFragmentView view, CompositeDisposable compositeDisposable) {
        // The Realm is opened before the base attach and closed in detachView before the base
        // detach, so it spans the whole time a view is attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void fetchRatingTarget(long sessionId, long itemId) {
        String title = null;
        // A session id wins when both are given. The item id is looked at only when sessionId is
        // -1 or lower.
        if (sessionId > -1) {
            session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, sessionId);
            if (session != null) {
                title = session.getName();
                component = session.getComponent(realm);
            }
        } else if (itemId > -1) {
            item = RealmInteractorImpl.getAndCopyFromRealmById(realm, Item.class, itemId);
            if (item != null) {
                title = item.getName();
                component = item.getComponent(realm);
            }
        }
        // A missing object, or no id at all, leaves title null and shows the error state. A
        // missing component still shows content, with both anonymity and review turned off.
        if (title == null) {
            view.onErrorState();
            return;
        }
        view.onContentState();
        view.setupView(title,
                component != null && component.isAnonymousReviewEnabled(),
                component != null && component.isReviewEnabled());
    }

    @Override
    public void sendRating(float rating, boolean rateAnonymously, String review) {
        // Example: the component takes no reviews and the user typed text, so the item is built
        // with review disabled and a null review. With reviews on, empty text also becomes null.
        boolean isReviewEnabled = component != null && component.isReviewEnabled();
        RatingDetailItem ratingDetailItem = new RatingDetailItem(rating, rateAnonymously, isReviewEnabled,
                isReviewEnabled && TextUtilsFrame.isNotEmpty(review) ? review : null);
        // Without a component, the event id sent is 0.
        long eventId = component != null ? component.getEventId() : 0;
        if (session != null) {
            WorkerDisposableSingleObserver<Session> observer = new WorkerDisposableSingleObserver<Session>(view, true) {
                @Override
                public void onSuccess(Session result) {
                    super.onSuccess(result);
                    eventBusManager.post(new UpdateSessionEvent(result));
                    afterRatingSent(rating);
                }
            };
            // Results move to the main thread before the observer runs, because onSuccess updates
            // the view.
            sessionInteractor.updateRate(eventId, session.getComponentId(), session.getId(), ratingDetailItem)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            addDisposable(observer);
        } else if (item != null) {
            WorkerDisposableSingleObserver<Item> observer = new WorkerDisposableSingleObserver<Item>(view, true) {
                @Override
                public void onSuccess(Item result) {
                    super.onSuccess(result);
                    eventBusManager.post(new UpdateListItemEvent(result));
                    afterRatingSent(rating);
                }
            };
            itemInteractor.updateRate(eventId, item.getComponentId(), item.getId(), ratingDetailItem)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            addDisposable(observer);
        } else {
            // Neither target is loaded, for example after a failed fetch, so nothing is sent.
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    private void afterRatingSent(float rating) {
        // A rating at or above the manager's FULL_START_RATING raises the count once per sent
        // rating. The view is told the rating was sent in either case.
        if (rating >= CarbonReviewManager.FULL_START_RATING) {
            reviewManager.increaseFullStarRatingCount();
        }
        view.onRatingSent();
    }
}
