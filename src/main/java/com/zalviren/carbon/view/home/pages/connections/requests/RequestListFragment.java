/*
 * Shows incoming connection requests in a refreshable, swipeable list and turns row actions into
 * presenter calls. The Builder creates the fragment and hands it the sub-component, the initial
 * list and the timezone. initDagger then injects the presenter from that sub-component, building
 * one from the home activity's component if none was supplied. The adapter gets three listeners.
 * Tapping a row opens a user dialog whose action adds or removes the connection, the add listener
 * calls addConnection, and the dismiss listener calls removeConnection. The touch helper is
 * detached and reattached before each item update and each retry.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.requests.adapter.RequestAdapter;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

public class RequestListFragment extends
        BaseListFragment<Connection, RecyclerView, RequestAdapter, RequestListView, RequestListPresenter>
        implements RequestListView {

    @BindView(R2.id.recycler_view)
    protected RecyclerView recyclerView;

    @BindView(R2.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R2.id.multistate_container)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * initPresenter returns this field, so it stays null until initDagger has injected it.
     */
    @Inject
    protected RequestListPresenter presenter;

    private ConnectionsSubComponent connectionsSubComponent;

    /**
     * Passed to the adapter as its starting items. The Builder can replace it through
     * setConnectionList.
     */
    private ArrayList<Connection> connectionList = new ArrayList<>();

    private ItemTouchHelper itemTouchHelper;

    /**
     * Stays null unless the Builder set it, and is passed unchanged to the RequestAdapter.
     */
    private String timezone;

    @Override
    protected RequestListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_request_list;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected SwipeRefreshLayout initSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateFrameLayout.setNoDataIcon(-1);
        multiStateFrameLayout.setNoDataText(R.string.connections_no_data_text_request);
        return multiStateFrameLayout;
    }

    @Override
    protected RequestAdapter initRecyclerAdapter() {
        // Listener order is row click, then add, then dismiss. The timezone and the list are read
        // at this point, so they must be set before the base class creates the adapter.
        return new RequestAdapter(timezone, connectionList,
                new BaseRecyclerAdapter.ItemClickListener<Connection>() {
                    @Override
                    public void onItemClicked(Connection item) {
                        Logger.log(TAG, "onItemClicked() called item with: item = [" + item + "]");

                        // The dialog listener captures this row's pending flag, so the action it
                        // takes follows the state the row had when it was tapped.
                        new UserDialogFragment.Builder()
                                .user(item.getUser())
                                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                                    @Override
                                    public void onItemClicked(User user) {
                                        // For example, a pending request tapped and confirmed in
                                        // the dialog ends in addConnection, while an already
                                        // accepted one ends in removeConnection.
                                        checkAction(user, item.isPending());
                                    }
                                }).show();
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Connection>() {
                    @Override
                    public void onItemClicked(Connection item) {
                        Logger.log(TAG, "onItemClicked() called add with: item = [" + item + "]");

                        // Only the user's id reaches the presenter, and item.getUser() must be
                        // non-null.
                        presenter.addConnection(item.getUser().getId());
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Connection>() {
                    @Override
                    public void onItemClicked(Connection item) {
                        Logger.log(TAG, "onItemClicked() called dismiss with: item = [" + item
                                + "]");

                        presenter.removeConnection(item.getUser().getId());
                    }
                });
    }

    @Override
    protected RequestListView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        super.initDagger();

        // getConnectionsSubComponent reuses a sub-component supplied by the Builder, or lazily
        // creates one from the home activity's component.
        getConnectionsSubComponent().inject(this);
    }

    @Override
    public boolean updateItem(final Object item, final boolean isReloadNeeded) {
        // Detaching and reattaching the helper drops any swipe state still held for the old rows
        // before the list is changed.
        resetItemTouchHelper();

        return super.updateItem(item, isReloadNeeded);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onContentState();

        // itemTouchHelper is assigned only here, so resetItemTouchHelper throws if it runs before
        // the view has been created.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(listadapter, false, true));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Swipe-to-refresh shares the retry path, so both reset the touch helper and ask the
        // presenter to reload.
        onRetry();
    }

    @Override
    public void onRetry() {
        super.onRetry();

        resetItemTouchHelper();

        presenter.refresh();
    }

    public void resetItemTouchHelper() {
        Logger.log(TAG, "resetItemTouchHelper() called");

        // Attaching null detaches the helper from its current RecyclerView before it is attached
        // again to the same one.
        itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void checkAction(User attendeeUser, boolean isPending) {
        Logger.log(TAG, "checkAction() called with: attendeeUser = [" + attendeeUser + "], " +
                "isPending = [" + isPending + "]");

        // The keyboard is hidden before the presenter call, whichever action is chosen.
        KeyboardUtils.hideKeyboard(getBaseActivity());

        // A pending request is accepted through addConnection. Any other state removes the
        // connection.
        if (isPending) {
            presenter.addConnection(attendeeUser.getId());
        } else {
            presenter.removeConnection(attendeeUser.getId());
        }
    }

    private ConnectionsSubComponent getConnectionsSubComponent() {
        // Created at most once per fragment instance, and only when the Builder did not supply
        // one.
        if (connectionsSubComponent == null) {
            connectionsSubComponent = getHomeControllerComponent()
                    .createConnectionsSubComponent(new ConnectionsModule());
        }
        return connectionsSubComponent;
    }

    private HomeControllerComponent getHomeControllerComponent() {
        return HomeActivity.getHomeControllerComponent();
    }

    protected void setConnectionsSubComponent(final ConnectionsSubComponent connectionsSubComponent) {
        this.connectionsSubComponent = connectionsSubComponent;
    }

    protected void setConnectionList(final ArrayList<Connection> connectionList) {
        this.connectionList = connectionList;
    }

    protected void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    /**
     * Collects the values the fragment needs before it is shown. Fields left unset reach the
     * fragment as null, or as an empty list for connections.
     */
    @SuppressWarnings("unused")
    public static class Builder extends BaseFragment.CoreBuilder<Builder, RequestListFragment> {

        private ConnectionsSubComponent connectionsSubComponent;

        private ArrayList<Connection> connectionList = new ArrayList<>();

        private String timezone;

        public Builder connectionList(final ArrayList<Connection> connectionList) {
            this.connectionList = connectionList;
            return this;
        }

        public Builder connectionsSubComponent(final ConnectionsSubComponent connectionsSubComponent) {
            this.connectionsSubComponent = connectionsSubComponent;
            return this;
        }

        @Override
        protected Class<RequestListFragment> initClass() {
            return RequestListFragment.class;
        }

        public Builder timezone(final String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public RequestListFragment build() {
            // super.build creates the instance, and the values are then copied onto it through the
            // protected setters.
            RequestListFragment listFragment = super.build();
            listFragment.setConnectionsSubComponent(connectionsSubComponent);
            listFragment.setConnectionList(connectionList);
            listFragment.setTimezone(timezone);
            return listFragment;
        }
    }
}
