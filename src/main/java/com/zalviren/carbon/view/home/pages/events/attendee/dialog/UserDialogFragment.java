/*
 * Shows a profile dialog for one user. It contains the avatar, the name, optional text fields, the
 * badges of an attendee record when an attendee id is given, and one action button whose label
 * depends on the connection to that user. The Builder stores the User, its id, an optional
 * attendee id and a click listener. onViewCreated uses the stored User, or reloads it through
 * UserHelper by the saved userId when only the ids survived recreation. updateUserInfo keeps the
 * user and calls fillUserInfo, which loads the avatar, sets the texts, reads badges from Realm and
 * ends in checkButton.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.UserHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.badge.BadgeAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UserDialogFragment extends BaseDialogFragment<UserDialogView, UserDialogPresenter> implements UserDialogView {
    /**
     * Set during initDagger through the app component; fillUserInfo uses it to report each profile
     * shown.
     */
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R2.id.text_full_name)
    protected TextView textFullName;
    @BindView(R2.id.text_title)
    protected TextView textTitle;
    @BindView(R2.id.text_company)
    protected TextView textCompany;
    @BindView(R2.id.text_place)
    protected TextView textPlace;
    @BindView(R2.id.text_bio)
    protected TextView textBio;

    @BindView(R2.id.recycler_badge_list)
    protected RecyclerView recyclerBadgeList;

    @BindView(R2.id.image_avatar)
    protected ImageView imageAvatar;

    @BindView(R2.id.button_attendee_action)
    protected Button buttonUserAction;

    /**
     * Not saved with state, so it is null after recreation until onViewCreated reloads it by
     * userId.
     */
    private User user;
    /**
     * Not among the variables this class saves; if it is null, the call in onAttendeeActionClick
     * throws and the catch only logs it.
     */
    private BaseRecyclerAdapter.ItemClickListener<User> itemClickListener;
    /**
     * Kept apart from user so the profile can be reloaded by id after recreation.
     */
    private long userId;
    /**
     * -1 means no attendee; fillUserInfo looks up badges only when this is above 0.
     */
    private long attendeeId = -1;

    public UserDialogFragment() {
    }

    public static class Builder extends CoreBuilder<Builder, UserDialogFragment> {
        private User user;
        private BaseRecyclerAdapter.ItemClickListener<User> itemClickListener;
        private long attendeeId = -1;

        public Builder attendeeId(long attendeeId) {
            this.attendeeId = attendeeId;
            return this;
        }

        @Override
        protected Class<UserDialogFragment> initClass() {
            return UserDialogFragment.class;
        }

        public Builder itemClickListener(BaseRecyclerAdapter.ItemClickListener<User> itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        @Override
        public UserDialogFragment build() {
            UserDialogFragment fragment = super.build();
            fragment.setUser(this.user);
            // Reads the id directly from user, so build throws NullPointerException if user was
            // never set.
            fragment.userId = this.user.getId();
            fragment.setItemClickListener(this.itemClickListener);
            fragment.setAttendeeId(this.attendeeId);
            return fragment;
        }
    }

    //******************************************************************************************************************
    // Init Dagger Component
    //******************************************************************************************************************
    @Override
    protected void initDagger() {
        super.initDagger();

        CarbonApp.getInstance().getAppComponent()
                .inject(this);
    }

    @Override
    protected UserDialogPresenter initPresenter() {
        return new UserDialogPresenterImpl();
    }

    @Override
    protected UserDialogView initBaseView() {
        // The fragment serves as its own view for the presenter.
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_dialog_user;
    }

    //******************************************************************************************************************
    // Dialog Lifecycle
    //******************************************************************************************************************
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A user from the builder is used as is. Otherwise it is fetched by userId, and a null
        // result makes updateUserInfo dismiss the dialog.
        if (this.user != null) {
            this.updateUserInfo(this.user);
        } else {
            this.updateUserInfo(UserHelper.getUser(this.userId));
        }
    }

    //******************************************************************************************************************
    // Fill User Info
    //******************************************************************************************************************
    private void fillUserInfo(User user) {
        Logger.debug(TAG, "updateUserInfo() called with: user = [" + user + "]");

        this.telemetry.trackProfileView(user);

        GlideProvider.loadImage(this.getBaseActivity(),
                user.getPictureUrl(),
                this.imageAvatar,
                RequestOptions.placeholderOf(R.drawable.ic_placeholder_avatar),
                RequestOptions.circleCropTransform());

        this.textFullName.setText(user.getFullName());
        TextUtilsFrame.setTextOrGone(user.getTitle(), this.textTitle);
        TextUtilsFrame.setTextOrGone(user.getCompany(), this.textCompany);
        TextUtilsFrame.setTextOrGone(user.getPlaceAddress(), this.textPlace);
        TextUtilsFrame.setTextOrGone(user.getBio(), this.textBio);

        //fill list badge
        recyclerBadgeList.setVisibility(View.GONE);

        // The badge list stays hidden, as set just above, unless a matching attendee with badges
        // is found. With an attendeeId of -1 or 0 no Realm is opened.
        if (this.attendeeId > 0) {
            try (Realm realm = Realm.getDefaultInstance()) {
                // Matching on both the attendee id and user.id keeps another user's attendee
                // record from supplying badges; findFirst returns null when nothing matches.
                Attendee attendee = realm.where(Attendee.class)
                        .equalTo("id", this.attendeeId)
                        .equalTo("user.id", user.getId())
                        .findFirst();
                if (attendee != null) {
                    List badgeList = attendee.getBadges();
                    if (ListUtils.isNotEmpty(badgeList)) {
                        BadgeAdapter adapter = new BadgeAdapter(true, ResourceHelper.getDimension(R.dimen.text_size_medium));
                        recyclerBadgeList.setLayoutManager(new LinearLayoutManager(getBaseActivity(), RecyclerView.HORIZONTAL, false));
                        recyclerBadgeList.setAdapter(adapter);
                        // The badges are copied out of the Realm while it is still open;
                        // the try block closes it afterwards.
                        adapter.swapItems(new ArrayList<>(realm.copyFromRealm(badgeList)));

                        recyclerBadgeList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        checkButton(user);
    }

    //******************************************************************************************************************
    // Click
    //******************************************************************************************************************
    @OnClick(R2.id.button_attendee_action)
    protected void onAttendeeActionClick() {
        Logger.debug(TAG, "onAttendeeActionClick() called");

        // Dismisses before calling the listener, and a failing listener is only logged, so the
        // dialog closes either way.
        this.dismiss();

        try {
            this.itemClickListener.onItemClicked(user);
        } catch (Exception e) {
            Logger.e(TAG, "onAttendeeActionClick: ", e);
        }
    }

    //******************************************************************************************************************
    // Check button
    //******************************************************************************************************************
    private void checkButton(User user) {
        // With no stored connection all three flags stay false, which gives the add label to any
        // other non-ghost user.
        boolean isFriend = false;
        boolean isPending = false;
        boolean isSourceMyself = false;
        int res;

        try (Realm realm = Realm.getDefaultInstance()) {
            // Looks up by this.user rather than the parameter; they match because updateUserInfo
            // assigns this.user before fillUserInfo runs.
            Connection connection = ConnectionHelper.getConnectionByUserId(realm, this.user);
            if (connection != null) {
                isFriend = connection.isFriend();
                isPending = connection.isPending();
                isSourceMyself = connection.isSourceMyself();
            }
            // Example: for another non-ghost user, a pending connection the current user sent
            // gives sent, and one pending from the other side gives add. A friend connection hides
            // the button whatever else holds.
            if (isFriend) {
                this.buttonUserAction.setVisibility(View.GONE);
            } else {
                // Checked only when no friend connection exists; getCurrentUser must not return
                // null, or equals throws.
                if (SessionManager.getCurrentUser().equals(user)) {
                    res = R.string.edit_profile;
                } else if (user.isGhost()) {
                    res = R.string.contact;
                } else {
                    if (isPending && isSourceMyself) {
                        res = R.string.sent;
                    } else {
                        res = R.string.add;
                    }
                }

                this.buttonUserAction.setText(res);
                this.buttonUserAction.setVisibility(View.VISIBLE);
            }
        }
    }

    //******************************************************************************************************************
    // Setter
    //******************************************************************************************************************
    protected void setUser(User user) {
        this.user = user;
    }

    protected void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<User> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    //******************************************************************************************************************
    // Save state
    //******************************************************************************************************************
    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Only userId and attendeeId are saved, which is why onViewCreated has to reload the user
        // by id.
        List<VariableHolder> holderList = super.willSaveVariables();

        holderList.add(new VariableHolder(this.userId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(@SuppressWarnings("AlibabaUndefineMagicConstant") Object result) {
                UserDialogFragment.this.userId = (long) result;
            }
        }));

        holderList.add(new VariableHolder(this.attendeeId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(@SuppressWarnings("AlibabaUndefineMagicConstant") Object result) {
                UserDialogFragment.this.attendeeId = (long) result;
            }
        }));

        return holderList;
    }

    //******************************************************************************************************************
    // OVERRIDE: UserDialogView
    //******************************************************************************************************************
    @Override
    public User getUser() {
        // Returns null until a user is set by the builder or loaded by updateUserInfo.
        return this.user;
    }

    @Override
    public void updateUserInfo(User user) {
        // A null user, such as when UserHelper finds nothing for userId, is logged with an
        // exception built only for the log, and the dialog closes instead of filling.
        if (user == null) {
            Logger.e(TAG, "updateUserInfo: ", new NullPointerException("User is null"));
            this.dismiss();
            return;
        }

        // Assigned before filling so checkButton, which reads this.user, sees the same user.
        this.user = user;

        this.fillUserInfo(user);
    }
}
