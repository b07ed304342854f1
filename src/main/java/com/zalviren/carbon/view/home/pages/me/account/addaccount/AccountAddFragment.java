/*
 * Shows the list of account types a user can add and collects the value for the chosen type.
 * Tapping a list item either opens a chooser dialog for the four types with sub-types (ids 1, 16,
 * 7 and 2) or goes straight to a text input dialog. Each chooser button maps to a fixed type id
 * and opens that input dialog. Submitted text comes back through AccountAddInputListener and is
 * checked and converted by AccountHelper. Valid text goes to the presenter's addAccount; invalid
 * text shows a toast and reopens the dialog with the text kept. Injection uses a MeSubComponent
 * that the Builder supplies or that is created from HomeActivity on first use.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter.AccountAddAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.ItemClickDispatcher;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class AccountAddFragment
        extends BaseListFragment<Account, RecyclerView, AccountAddAdapter, AccountAddView, AccountAddPresenter>
        implements AccountAddView {

    /**
     * Set by the Builder through setMeSubComponent, or filled on demand by getMeSubComponent;
     * initDagger reads it only through that getter.
     */
    protected MeSubComponent meSubComponent;
    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recyclerList)
    protected RecyclerView recyclerList;
    @Inject
    protected AccountAddPresenter presenter;

    /**
     * Each chooser handler passes a fixed type id to checkAlertDialog. That id is what
     * AccountHelper uses for the dialog text and validation, and what addAccount finally receives.
     */
    private void onLinkedInGroupClick(View v) {
        checkAlertDialog(17);
    }

    private void onTwitterAccountClick(View v) {
        checkAlertDialog(2);
    }

    private void onTwitterHashtagClick(View v) {
        checkAlertDialog(22);
    }

    /**
     * Cancel handlers only log; they open no dialog and call nothing else.
     */
    private void onTwitterCancelClick(View v) {
        Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]");
    }

    private void onYoutubePageClick(View v) {
        checkAlertDialog(16);
    }

    private void onYoutubeChannelClick(View v) {
        checkAlertDialog(18);
    }

    private void onYoutubeCustomChannelClick(View v) {
        checkAlertDialog(28);
    }

    private void onYoutubeCancelClick(View v) {
        Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]");
    }

    /**
     * Opens the input dialog with empty text; the two-argument form is also used to reopen the
     * dialog with rejected input.
     */
    private void checkAlertDialog(int typeId) {
        checkAlertDialog(typeId, "");
    }

    /**
     * Reached from onInputPosted after the user submits text in the input dialog.
     */
    private void onEditTextInputPost(int typeId, String input) {
        Logger.log(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");

        KeyboardUtils.hideKeyboard(getBaseActivity());

        // Valid input is replaced by AccountHelper.getRealDetail before sending, so the presenter
        // receives the converted value rather than the raw text.
        if (AccountHelper.isRealDetailValid(input, typeId)) {
            input = AccountHelper.getRealDetail(input, typeId);
            presenter.addAccount(typeId, input);
        } else {
            showToast(R.string.account_add_error);
            // Reopens the same type's dialog prefilled with the rejected text; this can repeat any
            // number of times until the input passes or the dialog is cancelled.
            checkAlertDialog(typeId, input);
        }
    }

    /**
     * Button clicks on the input dialog are only logged; the submitted text arrives through the
     * AccountAddInputListener instead.
     */
    private void onDialogButtonClick(DialogInterface dialog, int which) {
        Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
    }

    /**
     * Chooser with four sub-types mapping to ids 1, 25, 26 and 27. Each button is set up with
     * text, colour and listener and then committed with addAction, and a dark grey cancel button
     * is added last.
     */
    private AlertDialogFragment.Builder getFacebookDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(ResourceHelper.getString(R.string.account_add_new_handle));
        builder.setTitleColor(R.color.color_accent);
        builder.setMessage(ResourceHelper.getString(R.string.account_dialog_message));
        builder.setCancelable(true);

        builder.setActionText(R.string.account_add_facebook_user);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onFacebookUserClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_facebook_page);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onFacebookPageClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_facebook_groups);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onFacebookGroupsClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_facebook_events);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onFacebookEventsClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.cancel);
        builder.setActionTextColor(R.color.dark_gray);
        builder.setActionClickListener((v) -> {
            onFacebookCancelClick(v);
        });
        builder.addAction();
        return builder;
    }

    /**
     * Chooser whose buttons map to ids 7, 15, 17, 23 and 24, built with the same text, colour,
     * listener and addAction sequence per button, with cancel last.
     */
    private AlertDialogFragment.Builder getLinkedInDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(ResourceHelper.getString(R.string.account_add_new_handle));
        builder.setTitleColor(R.color.color_accent);
        builder.setMessage(ResourceHelper.getString(R.string.account_dialog_message));
        builder.setCancelable(true);

        builder.setActionText(R.string.account_add_linkedin_user);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onLinkedInUserClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_linkedin_company);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onLinkedInCompanyClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_linkedin_group);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onLinkedInGroupClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_linkedin_hashtag);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onLinkedInHashtagClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_linkedin_showcase);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onLinkedInShowcaseClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.cancel);
        builder.setActionTextColor(R.color.dark_gray);
        builder.setActionClickListener((v) -> {
            onLinkedInCancelClick(v);
        });
        builder.addAction();
        return builder;
    }

    @Override
    protected void initDagger() {
        // The base injection runs first; then the account subcomponent created from the Me
        // subcomponent fills the presenter field that initPresenter returns.
        super.initDagger();

        getMeSubComponent()
                .createAccountSubComponent(new AccountModule())
                .inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_account_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return this.multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return this.recyclerList;
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }

    /**
     * Creates the subcomponent from HomeActivity only when the Builder supplied none, and caches
     * it in the field so later calls reuse it.
     */
    private MeSubComponent getMeSubComponent() {
        if (meSubComponent == null) {
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        return meSubComponent;
    }

    /**
     * Chooser with two sub-types mapping to ids 2 and 22, plus cancel.
     */
    private AlertDialogFragment.Builder getTwitterDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(ResourceHelper.getString(R.string.account_add_new_handle));
        builder.setTitleColor(R.color.color_accent);
        builder.setMessage(ResourceHelper.getString(R.string.account_dialog_message));
        builder.setCancelable(true);

        builder.setActionText(R.string.account_add_twitter_account);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onTwitterAccountClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_twitter_hashtag);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onTwitterHashtagClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.cancel);
        builder.setActionTextColor(R.color.dark_gray);
        builder.setActionClickListener((v) -> {
            onTwitterCancelClick(v);
        });
        builder.addAction();
        return builder;
    }

    /**
     * Chooser with three sub-types mapping to ids 16, 18 and 28, plus cancel.
     */
    private AlertDialogFragment.Builder getYoutubeDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(ResourceHelper.getString(R.string.account_add_new_handle));
        builder.setTitleColor(R.color.color_accent);
        builder.setMessage(ResourceHelper.getString(R.string.account_dialog_message));
        builder.setCancelable(true);

        builder.setActionText(R.string.account_add_youtube_page);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onYoutubePageClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_youtube_channel);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onYoutubeChannelClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.account_add_youtube_channel_custom);
        builder.setActionTextColor(android.R.color.black);
        builder.setActionClickListener((v) -> {
            onYoutubeCustomChannelClick(v);
        });
        builder.addAction();

        builder.setActionText(R.string.cancel);
        builder.setActionTextColor(R.color.dark_gray);
        builder.setActionClickListener((v) -> {
            onYoutubeCancelClick(v);
        });
        builder.addAction();
        return builder;
    }

    private void onFacebookUserClick(View v) {
        checkAlertDialog(1);
    }

    private void onFacebookPageClick(View v) {
        checkAlertDialog(25);
    }

    private void onFacebookGroupsClick(View v) {
        checkAlertDialog(26);
    }

    private void onFacebookEventsClick(View v) {
        checkAlertDialog(27);
    }

    private void onFacebookCancelClick(View v) {
        Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]");
    }

    private void onLinkedInHashtagClick(View v) {
        checkAlertDialog(23);
    }

    private void onLinkedInShowcaseClick(View v) {
        checkAlertDialog(24);
    }

    private void onLinkedInCancelClick(View v) {
        Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]");
    }

    private void onLinkedInUserClick(View v) {
        checkAlertDialog(7);
    }

    private void onLinkedInCompanyClick(View v) {
        checkAlertDialog(15);
    }

    /**
     * Builds a one-field input dialog whose message and hint depend on the type. The field is
     * prefilled with the given text and focused.
     */
    private void checkAlertDialog(int typeId, String input) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(AccountHelper.getDialogTitle());
        builder.setMessage(AccountHelper.getDialogMessage(typeId));
        builder.setCancelable(true);
        builder.setEditTextEnabled(true);
        builder.setEditTextHint(AccountHelper.getDialogHint(typeId));
        builder.setEditTextText(input);
        builder.setEditTextFocused(true);
        // type 8 is a phone number and gets the phone keypad
        builder.setEditTextInputType(typeId == 8 ? InputType.TYPE_CLASS_PHONE : -1);
        // A new listener is created per dialog and carries typeId, so the submitted text returns
        // to onEditTextInputPost with the type this dialog was opened for.
        builder.setOnEditTextInputPostListener(new AccountAddInputListener(this, typeId));
        builder.setOnClickListener(this::onDialogButtonClick);
        dialogManager.showDialog(builder);
    }

    @Override
    protected AccountAddPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AccountAddAdapter initRecyclerAdapter() {
        // The click listener routes by the tapped Account's type id: 1, 16, 7 and 2 open chooser
        // dialogs, whose buttons then pick a more specific id. Every other id opens the input
        // dialog directly; for example, tapping the item with id 5 opens the input dialog for 5.
        return new AccountAddAdapter(new BaseRecyclerAdapter.ItemClickListener<Account>() {
            @Override
            public void onItemClicked(Account account) {
                Logger.log(TAG, "onItemClicked() delete called with: item = [" + account + "]");
                switch (account.getTypeId()) {
                    case 1:
                        dialogManager.showDialogFragment(getFacebookDialog());
                        break;
                    case 16:
                        dialogManager.showDialogFragment(getYoutubeDialog());
                        break;
                    case 7:
                        dialogManager.showDialogFragment(getLinkedInDialog());
                        break;
                    case 2:
                        dialogManager.showDialogFragment(getTwitterDialog());
                        break;
                    default:
                        checkAlertDialog(account.getTypeId());
                        break;
                }
            }

            @Override
            public void onItemClicked(int id) {
                // The id-only callback is handed to ItemClickDispatcher with this listener.
                ItemClickDispatcher.onItemClicked(this, id);
            }
        });
    }

    /**
     * Public entry point for AccountAddInputListener, because onEditTextInputPost is private.
     */
    public void onInputPosted(int typeId, String input) {
        onEditTextInputPost(typeId, input);
    }

    @Override
    public BaseFragment getSelf() {
        return this;
    }

    @Override
    protected AccountAddView initBaseView() {
        return this;
    }

    /**
     * Creates the fragment through CoreBuilder and passes the optional subcomponent into it.
     */
    public static class Builder extends BaseFragment.CoreBuilder<AccountAddFragment.Builder, AccountAddFragment> {
        private MeSubComponent meSubComponent;

        @Override
        protected Class<AccountAddFragment> initClass() {
            return AccountAddFragment.class;
        }

        public AccountAddFragment.Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        public AccountAddFragment build() {
            AccountAddFragment frag = super.build();
            // When a subcomponent was given, getMeSubComponent uses it instead of creating one
            // from HomeActivity; a null value leaves that fallback in place.
            frag.setMeSubComponent(meSubComponent);

            frag.setAnimationActive(false);

            return frag;
        }
    }
}
