/*
 * Loads the list for the add-member screen. A Realm instance is opened when the view attaches and
 * closed on detach, so initItemList has to run between those calls. It takes the accepted
 * connections, converts them into a list, keeps those flagged as friends, widens them to
 * AttendeeItem and drops any whose id is among the view's added ids. The result goes to the view's
 * fillItemList, and the subscription is registered with addDisposable.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AddMemberListPresenterImpl extends BaseListFragmentPresenterImpl<AttendeeItem, AddMemberListView>
        implements AddMemberListPresenter {

    private final ConnectionInteractor connectionInteractor;

    /**
     * Shared by getAcceptedConnections and toSingle; it is valid only between attachView and
     * detachView.
     */
    private Realm realm;

//--------------------------------------------------------------------------------------------------------
//                                      Constructors
//--------------------------------------------------------------------------------------------------------

    public AddMemberListPresenterImpl(ConnectionInteractor connectionInteractor) {
        this.connectionInteractor = connectionInteractor;
    }

//--------------------------------------------------------------------------------------------------------
//                                      Private Methods
//--------------------------------------------------------------------------------------------------------

    private SingleSource<ArrayList<Connection>> toSingle(RealmResults<Connection> res) throws Exception {
        // Turns the query results into an ArrayList through RealmInteractorImpl, using the
        // presenter's own realm instance.
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, res));
    }

    private SingleSource<ArrayList<AttendeeItem>> excludeAddedParticipants(ArrayList<AttendeeItem>
                                                                                   allContacts) throws Exception {
        // Read from the view at load time, so the fragment must have its ids set before the list
        // is loaded.
        final List<String> addedParticipantIds = view.getAddedParticipantIds();
        // If either list is empty, the contacts are returned unchanged and no filtering is done.
        if (ListUtils.isNotEmpty(allContacts) && ListUtils.isNotEmpty(addedParticipantIds)) {
            return Observable.just(allContacts)
                    .flatMapIterable(contacts -> contacts)
                    .filter(item -> !addedParticipantIds.contains(String.valueOf(item.getId()))) //exclude added participants
                    .toList().map(ArrayList::new);
        }

        return Single.just(allContacts);
    }

//--------------------------------------------------------------------------------------------------------
//                                      Overridden Methods
//--------------------------------------------------------------------------------------------------------

    @Override
    public void attachView(AddMemberListView view, CompositeDisposable allDisposable) {
        // Opened before super.attachView runs, so the realm exists before any attach-time work.
        realm = Realm.getDefaultInstance();
        super.attachView(view, allDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Closed before the base class detaches the view.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void initItemList() {
        super.initItemList();

        // Traced: 5 accepted connections, 3 of them friends, 1 of those already added, leaves 2
        // items for the view.
        Single<ArrayList<AttendeeItem>> single = connectionInteractor.getAcceptedConnections(realm)
                .flatMap(this::toSingle)
                .toObservable().flatMapIterable(connections -> connections)
                .filter(Connection::isFriend)
                .toList().flatMap(friends -> Single.just(new ArrayList<AttendeeItem>(friends)))
                .flatMap(this::excludeAddedParticipants);

        WorkerDisposableSingleObserver<ArrayList<AttendeeItem>> singleObserver = new
                WorkerDisposableSingleObserver<ArrayList<AttendeeItem>>(view, true) {
                    @Override
                    public void onSuccess(ArrayList<AttendeeItem> result) {
                        super.onSuccess(result);
                        // Uses the presenter's view field, qualified to avoid confusion with the
                        // anonymous observer's own members.
                        AddMemberListPresenterImpl.this.view.fillItemList(result);
                    }
                };
        single.subscribe(singleObserver);
        // Registering the observer lets it be disposed together with the presenter's other
        // subscriptions.
        addDisposable(singleObserver);
    }

}
