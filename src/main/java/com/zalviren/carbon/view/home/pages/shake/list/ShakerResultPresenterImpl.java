/*
 * Builds the shake result list from user ids and sends connection requests, both through
 * ConnectionInteractor. fetchShakerResults turns each id into a connection request and keeps each
 * connection's user. It hands the view a header plus those users, or an empty list. addConnection
 * reports a sent request with a snackbar. Each subscription is passed to addDisposable.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Header;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The shake results: each user of the room with our connection state, and connection requests to
 * them.
 */
public class ShakerResultPresenterImpl extends BaseListFragmentPresenterImpl<ShakerResultItem, ShakerResultView> implements ShakerResultPresenter {

    private final ConnectionInteractor connectionInteractor;

    public ShakerResultPresenterImpl(ConnectionInteractor connectionInteractor) {
        this.connectionInteractor = connectionInteractor;
    }

    @Override
    public void fetchShakerResults(List<Long> userIds) {
        // concatMapSingle subscribes to one request at a time and keeps the input order, so ids
        // [7, 9] give [Header, user 7, user 9]. An error from any request ends the chain, and
        // onSuccess is not called.
        Single<ArrayList<ShakerResultItem>> single = Observable.fromIterable(userIds)
                .concatMapSingle(connectionInteractor::getConnection)
                .map(Connection::getUser)
                .toList()
                .map(users -> {
                    ArrayList<ShakerResultItem> items = new ArrayList<>();
                    // With no users the header is left out too, so the result is empty and
                    // onSuccess shows the no-data state.
                    if (!users.isEmpty()) {
                        items.add(new Header(ResourceHelper.getString(R.string.shake_people_nearby)));
                        items.addAll(users);
                    }
                    return items;
                })
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver<ArrayList<ShakerResultItem>> observer = new WorkerDisposableSingleObserver<ArrayList<ShakerResultItem>>(view, true) {
            @Override
            public void onSuccess(ArrayList<ShakerResultItem> items) {
                super.onSuccess(items);
                view.fillItemList(items);
                if (items.isEmpty()) {
                    view.onNoDataState();
                } else {
                    view.onContentState();
                }
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void addConnection(long userId) {
        WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<Connection>(view, true) {
            @Override
            public void onSuccess(Connection connection) {
                super.onSuccess(connection);
                view.showSnackbar(ResourceHelper.getString(R.string.shake_request_sent));
            }
        };
        connectionInteractor.addConnection(userId).subscribe(observer);
        addDisposable(observer);
    }
}
