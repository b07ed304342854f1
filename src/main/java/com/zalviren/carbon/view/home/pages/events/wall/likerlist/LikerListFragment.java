/*
 * Shows the attendees who liked one post and lets the user act on each of them. The Builder sets
 * the Dagger subcomponent, post id, component id, timezone and a count callback. initDagger
 * injects presenter and telemetry, and onViewCreated and onRetry ask the presenter to load likers
 * for postId. fillItemList, the base list's fill step, also reports the item count. Both adapter
 * listeners end in checkAction, which edits one's own profile, drops a connection or adds one.
 * postId, componentId and timezone survive recreation through willSaveVariables; the subcomponent
 * and the callback do not.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Who liked a post; a tap opens the profile, the row's button connects (or takes back). The
 * number of likers goes to onAsyncSetter, for the title above.
 */
public class LikerListFragment extends BaseListFragment<Attendee, RecyclerView, BaseAttendeeAdapter<Attendee>, LikerListView, LikerListPresenter> implements LikerListView {

    /**
     * Null until initDagger has injected it through the subcomponent.
     */
    @Inject
    protected LikerListPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multi_state_liker_list)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.recycler_liker_list)
    protected RecyclerView recyclerView;

    /**
     * Set only through the Builder; after a recreation it is null, and initDagger builds it again.
     */
    private WallPostDetailSubComponent wallPostDetailSubComponent;
    private long postId;
    private long componentId;
    /**
     * Handed to the adapter when initRecyclerAdapter creates it.
     */
    private String timezone;
    /**
     * Not listed in willSaveVariables, so after a recreation it stays null and the liker count is
     * no longer reported.
     */
    private OnAsyncSetter onAsyncSetter;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (wallPostDetailSubComponent == null) {
            // A fragment the system recreates has no Builder; its graph comes from the event landing
            wallPostDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createWallListSubComponent(new WallListModule())
                    .createWallPostDetailSubComponent(new WallPostDetailModule());
        }
        // Fills presenter and telemetry; initPresenter returns the injected field, so it would
        // give null if called before this line.
        wallPostDetailSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_liker_list;
    }

    @Override
    protected LikerListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected LikerListView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected BaseAttendeeAdapter<Attendee> initRecyclerAdapter() {
        // The adapter starts with an empty list, and rows arrive through fillItemList. The first
        // listener tracks the tap and opens a user dialog; the second goes straight to
        // checkAction.
        return new BaseAttendeeAdapter<>(timezone, new ArrayList<>(),
                new BaseRecyclerAdapter.ItemClickListener<Attendee>() {
                    @Override
                    public void onItemClicked(Attendee attendee) {
                        // The attendee id, not the user id, goes to telemetry and to the dialog.
                        telemetry.trackAttendeeClick(attendee.getId());
                        new UserDialogFragment.Builder()
                                .user(attendee.getUser())
                                .attendeeId(attendee.getId())
                                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                                    @Override
                                    public void onItemClicked(User user) {
                                        // The dialog's own user argument is ignored. The decision
                                        // uses the attendee captured from the row, including its
                                        // friend and pending flags as they were when the row was
                                        // tapped.
                                        checkAction(attendee);
                                    }
                                })
                                .show();
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Attendee>() {
                    @Override
                    public void onItemClicked(Attendee attendee) {
                        checkAction(attendee);
                    }
                });
    }

    /**
     * Picks one of three presenter calls from the attendee's state. The current user gets profile
     * editing. A friend, or a pending request that this user sent, is removed; anything else,
     * including a pending request received from the other user, becomes an add. Example: isFriend
     * false, isPending true and isSourceMyself false leads to addConnection.
     */
    private void checkAction(AttendeeItem attendee) {
        User attendeeUser = attendee.getUser();
        // equals is called on the session user, so that user must not be null here; a null
        // attendee user simply fails the match.
        if (SessionManager.getCurrentUser().equals(attendeeUser)) {
            presenter.openMeWithEdit();
        } else if (attendee.isFriend() || (attendee.isPending() && attendee.isSourceMyself())) {
            presenter.removeConnection(attendeeUser.getId());
        } else {
            presenter.addConnection(attendeeUser.getId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists, using the postId from the Builder or from restored
        // state.
        presenter.executePostLiker(postId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the same load for the same postId.
        presenter.executePostLiker(postId);
    }

    @Override
    public void fillItemList(ArrayList<Attendee> itemList, boolean checkEmpty) {
        super.fillItemList(itemList, checkEmpty);
        if (onAsyncSetter != null) {
            // getItemCount is read after super has applied the list, so the callback gets the
            // count the list now holds, not the size of itemList.
            onAsyncSetter.onIntegerResult(getItemCount());
        }
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void goToHome() {
        new HomeActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Each holder pairs a current value with a setter that writes it back on restore.
        List<VariableHolder> variableHolders = super.willSaveVariables();

        variableHolders.add(new VariableHolder(postId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                // Casting an Object to long unboxes a Long, so a null or non-Long value here would
                // throw.
                postId = (long) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                componentId = (long) objectPassed;
            }
        }));

        variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                timezone = (String) objectPassed;
            }
        }));

        return variableHolders;
    }

    /**
     * Builder.build calls these setters right after creating the fragment.
     */
    protected void setWallPostDetailSubComponent(WallPostDetailSubComponent wallPostDetailSubComponent) {
        this.wallPostDetailSubComponent = wallPostDetailSubComponent;
    }

    protected void setPostId(long postId) {
        this.postId = postId;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setOnAsyncSetter(OnAsyncSetter onAsyncSetter) {
        this.onAsyncSetter = onAsyncSetter;
    }

    /**
     * Collects values and hands them to the new fragment in build. Unset longs stay 0 and unset
     * references stay null, so if postId is never called the fragment loads likers for post id 0.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, LikerListFragment> {

        private WallPostDetailSubComponent wallPostDetailSubComponent;
        private long postId;
        private long componentId;
        private String timezone;
        private OnAsyncSetter onAsyncSetter;

        public Builder wallPostDetailSubComponent(WallPostDetailSubComponent wallPostDetailSubComponent) {
            this.wallPostDetailSubComponent = wallPostDetailSubComponent;
            return this;
        }

        public Builder postId(long postId) {
            this.postId = postId;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder onAsyncSetter(OnAsyncSetter onAsyncSetter) {
            this.onAsyncSetter = onAsyncSetter;
            return this;
        }

        @Override
        protected Class<LikerListFragment> initClass() {
            return LikerListFragment.class;
        }

        @Override
        public LikerListFragment build() {
            // Values go straight into the instance's fields, and only those listed in
            // willSaveVariables outlast a recreation.
            LikerListFragment fragment = super.build();
            fragment.setWallPostDetailSubComponent(wallPostDetailSubComponent);
            fragment.setPostId(postId);
            fragment.setComponentId(componentId);
            fragment.setTimezone(timezone);
            fragment.setOnAsyncSetter(onAsyncSetter);
            return fragment;
        }
    }
}
