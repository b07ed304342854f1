/*
 * Shows the user's accounts as a list where each row has edit and delete actions. Editing opens an
 * input dialog prefilled from the account, checks the entry against the account's type and hands a
 * converted detail to the presenter. Invalid entries show a toast and reopen the dialog with the
 * rejected text. Deleting goes straight to the presenter with no confirmation step. The presenter
 * is injected through an account subcomponent built on the Me subcomponent that the Builder
 * supplies.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount;

import android.content.DialogInterface;
import android.text.InputType;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter.AccountUpdateAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class AccountUpdateFragment extends AccountListFragment {

    @Inject
    protected AccountUpdatePresenter presenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        // The presenter field stays null until this inject runs, and initPresenter only returns
        // that field.
        getMeSubComponent().createAccountSubComponent(new AccountModule()).inject(this);
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // icon and text to show when list is empty
        multiStateFrameLayout.setNoDataIcon(-1);
        // The no-data state is configured before the base class finishes setting up the layout, so
        // these settings apply whenever the list is empty.
        multiStateFrameLayout.setNoDataText(R.string.account_no_account_text);
        multiStateFrameLayout.setNoDataTintColorResId(R.color.call_to_action);
        return super.initMultiStateLayout();
    }

    @Override
    protected AccountUpdatePresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AccountUpdateAdapter initRecyclerAdapter() {
        // The first listener serves each row's edit icon and the second its delete icon, matching
        // the order the adapter constructor expects.
        return new AccountUpdateAdapter(new BaseRecyclerAdapter.ItemClickListener<Account>() {
            @Override
            public void onItemClicked(Account account) {
                Logger.log(TAG, "onItemClicked() edit called with: item = [" + account + "]");
                // The dialog starts with the account's detail as AccountHelper formats it for the
                // account's type.
                checkAlertDialog(account, AccountHelper.getPreFilledText(account.getDetail(), account.getTypeId()));
            }
        }, new BaseRecyclerAdapter.ItemClickListener<Account>() {
            @Override
            public void onItemClicked(Account account) {
                Logger.log(TAG, "onItemClicked() delete called with: item = [" + account + "]");
                presenter.deleteAccount(account);
            }
        });
    }

    /**
     * show input alert dialog for editing an account
     *
     * @param preFilledText text initially shown in the input
     */
    private void checkAlertDialog(Account account, String preFilledText) {
        // The type id selects the dialog message, hint, keyboard and validation rules; it is
        // captured once so the input callback checks against the same type the dialog was built
        // for.
        final int typeId = account.getTypeId();

        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(AccountHelper.getDialogTitle())
                .setMessage(AccountHelper.getDialogMessage(typeId))
                .setInputEnabled(true)
                .setInputHint(AccountHelper.getDialogHint(typeId))
                .setInputText(preFilledText)
                .setInputType(typeId == 8 ? InputType.TYPE_CLASS_PHONE : -1)
                .setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                    @Override
                    public void OnEditTextInputPost(String input) {
                        Logger.log(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");

                        KeyboardUtils.hideKeyboard(getBaseActivity());

                        // Empty input is rejected before isRealDetailValid is reached; valid input
                        // is converted with getRealDetail so the presenter receives the converted
                        // form, not the typed one.
                        if (TextUtilsFrame.isNotEmpty(input) && AccountHelper.isRealDetailValid(input, typeId)) {
                            String realDetail = AccountHelper.getRealDetail(input, typeId);
                            presenter.updateAccount(account, realDetail);
                        } else {
                            showToast(R.string.account_add_error);
                            // This reopens a new dialog prefilled with the rejected input so the
                            // user can correct it, repeating until the input passes or the dialog
                            // is left.
                            checkAlertDialog(account, input);
                        }
                    }
                }).setOnClickListener(new DialogInterface.OnClickListener() {
                    // Other dialog button clicks are only logged; nothing is saved or deleted
                    // here.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
                    }
                }));
    }

    public static class Builder extends BaseFragment.CoreBuilder<AccountUpdateFragment.Builder, AccountUpdateFragment> {

        private MeSubComponent meSubComponent;

        @Override
        protected Class<AccountUpdateFragment> initClass() {
            return AccountUpdateFragment.class;
        }

        public AccountUpdateFragment.Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        public AccountUpdateFragment build() {
            // Attaches the parent's subcomponent to the new instance so its injection can draw on
            // the same graph as the hosting screen.
            AccountUpdateFragment fragment = super.build();
            fragment.setMeSubComponent(meSubComponent);
            // disable default animations so it will be replaced without animations
            fragment.setAnimationActive(false);
            return fragment;
        }
    }
}
