/*
 * Shows the signed-in user's profile on the Me tab and routes its toolbar actions. Injection goes
 * through a Me subcomponent that is built on first use and then passed to the nested account list,
 * the accounts editor and the settings screen, so all of them share one subcomponent per fragment
 * instance. updateUserView writes the texts and the avatar and then switches the state layout to
 * content. The menu actions and openEditMode add their screens to the parent container instead of
 * replacing this tab.
 */
package com.zalviren.carbon.view.home.pages.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The Me tab: my photo, name, title and company and my accounts. The toolbar menu opens the
 * profile editor, the accounts editor and the settings over the tab.
 */
public class MeFragment extends BaseToolbarFragment<MeToolbarView, MeToolbarPresenter> implements MeToolbarView {

    /**
     * Filled when initDagger calls inject on the subcomponent; initPresenter returns whatever this
     * holds, which is null before injection.
     */
    @Inject
    protected MeToolbarPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_me)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.image_me_avatar)
    protected ImageView imageAvatar;
    @BindView(R.id.text_me_full_name)
    protected TextView textFullName;
    @BindView(R.id.text_me_title)
    protected TextView textTitle;
    @BindView(R.id.text_me_company)
    protected TextView textCompany;

    /**
     * Kept once it is created, so injection and every child screen built here use the same
     * subcomponent.
     */
    private MeSubComponent meSubComponent;

    private MeSubComponent getMeSubComponent() {
        // HomeActivity's controller component must already exist when this first runs; each new
        // subcomponent gets a fresh MeModule.
        if (meSubComponent == null)
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        return meSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // The base setup runs first, then the Me subcomponent fills the @Inject field.
        getMeSubComponent().inject(this);
    }

    @Override
    protected MeToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MeToolbarView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.me_title);
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_me;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On each view creation the account list goes into the frame inside this layout, replacing
        // whatever fragment the frame held, and it gets the same subcomponent as this fragment.
        replaceFragment(R.id.frame_me_accounts, new AccountListFragment.Builder()
                .meSubComponent(getMeSubComponent())
                .build());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each of the three handled ids returns true; any other id falls through to the base
        // toolbar handling.
        int itemId = item.getItemId();
        if (itemId == R.id.action_me_edit_profile) {
            openEditMode();
            return true;
        } else if (itemId == R.id.action_me_edit_accounts) {
            // Added to the parent's container over the tab, rather than swapped in for it, with
            // the shared subcomponent so the editor draws on the same Me bindings.
            addFragmentToParent(parentBaseContainerId, new EditAccountsFragment.Builder()
                    .meSubComponent(getMeSubComponent())
                    .build());
            return true;
        } else if (itemId == R.id.action_me_settings) {
            addFragmentToParent(parentBaseContainerId, new SettingsFragment.Builder()
                    .meSubComponent(getMeSubComponent())
                    .build());
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void updateUserView(User user) {
        // The three texts are written straight from the user, so a null user fails here.
        textFullName.setText(user.getFullName());
        textTitle.setText(user.getTitle());
        textCompany.setText(user.getCompany());
        // Circle crop and the avatar placeholder are passed as two separate option sets.
        GlideProvider.loadImageUrl(getContext(), user.getPictureUrl(), imageAvatar,
                RequestOptions.circleCropTransform(),
                RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar));
        // Of the methods in this class, only this one moves the state layout to content.
        onContentState();
    }

    /**
     * The profile editor (UserInfoFragment outside its sign-up mode) over the tab.
     */
    @Override
    public void openEditMode() {
        addFragmentToParent(parentBaseContainerId, new UserInfoFragment.Builder()
                .formMode(2)
                .build());
    }

    /**
     * initClass gives the base builder the class to create, so build() returns a MeFragment.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, MeFragment> {

        @Override
        protected Class<MeFragment> initClass() {
            return MeFragment.class;
        }
    }
}
