/*
 * Shows the user's accounts in a recycler list and opens a URL built from an account's type id and
 * detail when a row is tapped. The base list fragment gets its layout, multi-state layout,
 * recycler view, adapter, presenter and view through the init methods here. initPresenter returns
 * the field that initDagger injects, so it yields null if called before injection. The Builder can
 * hand in an existing Me subcomponent; when none is set, one is created lazily from the home
 * activity's controller component.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class AccountListFragment extends BaseListFragment<Account, RecyclerView, AccountListAdapter, AccountListView, AccountListPresenter> implements AccountListView {

    @Inject
    protected AccountListPresenter presenter;

    /**
     * Parent component for the account subcomponent; it is either set by the Builder or created on
     * first use by getMeSubComponent.
     */
    protected MeSubComponent meSubComponent;
    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recyclerAccountList)
    protected RecyclerView recyclerAccountList;

    /**
     * Creates a Me subcomponent only when none is stored, so a component passed through the
     * Builder is reused rather than replaced.
     */
    protected final MeSubComponent getMeSubComponent() {
        if (meSubComponent == null)
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());

        return meSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Builds a new account subcomponent on each call and injects the presenter field that
        // initPresenter later returns.
        getMeSubComponent().createAccountSubComponent(new AccountModule()).inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_account_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerAccountList;
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }

    @Override
    protected AccountListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AccountListAdapter initRecyclerAdapter() {
        return new AccountListAdapter(new BaseRecyclerAdapter.ItemClickListener<Account>() {

            @Override
            public void onItemClicked(Account account) {
                Logger.log(TAG, "onItemClicked() called with: item = [" + account + "]");
                // The URL comes from AccountHelper using the tapped account's type id and detail,
                // and is opened with the hosting base activity.
                OpenUriProvider.openUri(getBaseActivity(), AccountHelper
                        .getListItemOpenUrl(account.getTypeId(), account.getDetail()));
            }

        });
    }

    @Override
    protected AccountListView initBaseView() {
        return this;
    }

    /**
     * Passes an optional Me subcomponent into the fragment and turns its animation off.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, AccountListFragment> {

        private MeSubComponent meSubComponent;

        @Override
        protected Class<AccountListFragment> initClass() {
            return AccountListFragment.class;
        }

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        public AccountListFragment build() {
            AccountListFragment fragment = super.build();

            // When the builder was given no component, this stores null and getMeSubComponent
            // creates one later.
            fragment.setMeSubComponent(meSubComponent);
            fragment.setAnimationActive(false);

            return fragment;
        }

    }

}
