/*
 * Hosts the edit-accounts screen: a toolbar page with a back arrow that fills two containers, one
 * with the list of existing accounts for editing and deleting, one with the form for adding
 * accounts. A MeSubComponent, either given through the Builder or built on demand from the home
 * controller component, injects this fragment and is handed to both child fragments so they can
 * inject themselves from the same graph.
 */
package com.zalviren.carbon.view.home.pages.me.account.editaccount;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

public class EditAccountsFragment extends SimpleToolbarFragment {

    protected MeSubComponent meSubComponent;

    /**
     * Creates the subcomponent only when none was supplied through setMeSubComponent, so one
     * passed in by the Builder is reused rather than replaced.
     */
    private MeSubComponent getMeSubComponent() {
        if (meSubComponent == null)
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        return meSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection goes through a fresh account subcomponent built on top of the Me subcomponent,
        // which may have just been created by the call above.
        getMeSubComponent().createAccountSubComponent(new AccountModule()).inject(this);
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.account_edit_accounts);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_edit_accounts;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The back arrow then behaves like a system back press, after the base class has handled
        // the click.
        activityBackPress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both children receive the current meSubComponent field value rather than calling
        // getMeSubComponent(), so they get whatever the Builder set or initDagger created, if
        // anything.
        replaceFragment(R.id.frame_my_accounts,
                new AccountUpdateFragment.Builder()
                        .meSubComponent(meSubComponent)
                        .build());

        replaceFragment(R.id.frame_add_accounts,
                new AccountAddFragment.Builder()
                        .meSubComponent(meSubComponent)
                        .build());
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 2;
    }


    public static class Builder extends BaseFragment.CoreBuilder<EditAccountsFragment.Builder, EditAccountsFragment> {

        private MeSubComponent meSubComponent;

        @Override
        protected Class<EditAccountsFragment> initClass() {
            return EditAccountsFragment.class;
        }


        public EditAccountsFragment.Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        public EditAccountsFragment build() {
            // The base builder creates the instance; the subcomponent is attached afterwards,
            // before the fragment is returned.
            EditAccountsFragment fragment = super.build();
            fragment.setMeSubComponent(meSubComponent);
            return fragment;
        }
    }
}
