/*
 * Shows the accounts of one user id and opens an account's link when it is tapped. A Builder hands
 * in the subcomponent and the user id as plain fields, not as arguments. initDagger uses that
 * subcomponent to inject the presenter, and onViewCreated asks the presenter for the list once the
 * base list fragment has handled the view. The base class gets the layout, presenter, view, state
 * layout, recycler and adapter through the init methods.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * A connection's social accounts, inside the connection's detail; tapping one opens its page.
 */
public class UserAccountListFragment extends BaseListFragment<Account, RecyclerView, AccountListAdapter, UserAccountListView, UserAccountListPresenter> implements UserAccountListView {

    @Inject
    protected UserAccountListPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_user_account_list)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_user_account_list)
    protected RecyclerView recyclerUserAccountList;

    /**
     * Set only by Builder.build, and initDagger calls inject on it, so this fragment has to be
     * made through the Builder.
     */
    private ConnectionDetailSubComponent connectionDetailSubComponent;
    /**
     * Stays 0 unless Builder.userId is called. It is the id passed to fetchAccountList.
     */
    private long userId;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, UserAccountListFragment> {

        private ConnectionDetailSubComponent connectionDetailSubComponent;
        private long userId;

        @Override
        protected Class<UserAccountListFragment> initClass() {
            return UserAccountListFragment.class;
        }

        public Builder connectionDetailSubComponent(ConnectionDetailSubComponent connectionDetailSubComponent) {
            this.connectionDetailSubComponent = connectionDetailSubComponent;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public UserAccountListFragment build() {
            // super.build supplies the fragment, and the two values are then copied onto it
            // directly.
            UserAccountListFragment fragment = super.build();
            fragment.connectionDetailSubComponent = connectionDetailSubComponent;
            fragment.userId = userId;
            return fragment;
        }
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // initPresenter returns the field that this call sets, so this call has to run first.
        connectionDetailSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_user_account_list;
    }

    @Override
    protected UserAccountListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected UserAccountListView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerUserAccountList;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        // No endless scroll listener: the whole list arrives from a single fetchAccountList call,
        // with no paging.
        return null;
    }

    @Override
    protected AccountListAdapter initRecyclerAdapter() {
        return new AccountListAdapter(new BaseRecyclerAdapter.ItemClickListener<Account>() {
            @Override
            public void onItemClicked(Account account) {
                // AccountHelper builds the link from the account's type id and detail, and the
                // link is opened through the hosting activity.
                OpenUriProvider.openUri(getBaseActivity(), AccountHelper.getListItemOpenUrl(account.getTypeId(), account.getDetail()));
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the fetch starts only once the base class has handled
        // the new view.
        presenter.fetchAccountList(userId);
    }
}
