/*
 * Lists an event component's wall posts in a swipe-refreshable list and routes each per-post
 * action. The Builder supplies the subcomponent, ids and timezone. initDagger injects presenter
 * and telemetry, and onViewCreated and onRetry ask the presenter for the posts of eventId and
 * componentId. Of the adapter's five listeners, the like listener calls the presenter directly;
 * the rest open the detail fragment, a bottom sheet of options or the poster's dialog. Detail
 * fragments receive this fragment's subcomponent instance, and a new post can be pushed to the top
 * through insertPostItem.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.adapter.WallPostAdapter;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.realm.Realm;

/**
 * The posts of a wall, page by page, newest first: like, comment, delete one's own post or report
 * another's, open a post or its poster's profile.
 */
public class WallListFragment extends BaseListFragment<Post, RecyclerView, WallPostAdapter, WallListView, WallListPresenter> implements WallListView {

    @Inject
    protected WallListPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multi_state_wall_list)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.swipe_refresh_wall_list)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_wall_list)
    protected RecyclerView recyclerView;

    /**
     * Null after a recreation or when the Builder got none; getWallListSubComponent then creates
     * it.
     */
    private WallListSubComponent wallListSubComponent;
    private long componentId;
    private long eventId;
    private String timezone;

    /**
     * Creates the subcomponent once and returns the same instance afterwards, so every detail
     * fragment opened from here shares it. On first use, EventLandingFragment's subcomponent must
     * be non-null.
     */
    private WallListSubComponent getWallListSubComponent() {
        if (wallListSubComponent == null) {
            wallListSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createWallListSubComponent(new WallListModule());
        }
        return wallListSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getWallListSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_wall_list;
    }

    @Override
    protected WallListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected WallListView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateFrameLayout.setNoDataIcon(-1);
        multiStateFrameLayout.setNoDataText(R.string.wall_no_data);
        return multiStateFrameLayout;
    }

    @Override
    protected SwipeRefreshLayout initSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        // Gives the base class its own simpleEndlessScrollListener, which drives loading more
        // posts on scroll.
        return simpleEndlessScrollListener;
    }

    @Override
    protected WallPostAdapter initRecyclerAdapter() {
        // The five listeners, in order: a post tap (tracked, opens detail without focusing the
        // comment input), the like toggle, the comment action (opens detail with the input
        // focused), more options, and the poster. The adapter decides which view triggers which
        // listener.
        return new WallPostAdapter(timezone,
                new BaseRecyclerAdapter.ItemClickListener<Post>() {
                    @Override
                    public void onItemClicked(Post post) {
                        telemetry.trackPostClick(post);
                        openPostDetail(post, false);
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Post>() {
                    @Override
                    public void onItemClicked(Post post) {
                        // The like change goes through the presenter alone; nothing in the list is
                        // updated here.
                        presenter.updateLikeStatus(post);
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Post>() {
                    @Override
                    public void onItemClicked(Post post) {
                        openPostDetail(post, true);
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Post>() {
                    @Override
                    public void onItemClicked(Post post) {
                        showMoreOptions(post);
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Post>() {
                    @Override
                    public void onItemClicked(Post post) {
                        openPoster(post);
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.executeWallPostList(eventId, componentId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.executeWallPostList(eventId, componentId);
    }

    /**
     * The poster gets a delete item, everyone else a report item; cancel comes last.
     */
    private void showMoreOptions(Post post) {
        // The Realm closes when the try block ends. The poster attendee is only read inside it,
        // and the click lambdas capture the post rather than the managed attendee.
        try (Realm realm = Realm.getDefaultInstance()) {
            Attendee posterAttendee = post.getAttendee(realm);
            // A post with no attendee has no poster user, so the equality check below fails and
            // the user is offered the report item.
            User posterUser = posterAttendee != null ? posterAttendee.getUser() : null;
            BottomSheetBuilder builder = new BottomSheetBuilder();
            if (SessionManager.getCurrentUser().equals(posterUser)) {
                builder.setItemTextRes(R.string.delete_post);
                builder.setItemClickListener(view -> presenter.deletePost(post));
            } else {
                builder.setItemTextRes(R.string.report_post);
                builder.setItemClickListener(view -> presenter.reportPost(post));
            }
            // Each item is described by the setter calls that come before its addItem, and the
            // cancel item follows the same pattern.
            builder.addItem();
            builder.setItemTextRes(R.string.cancel);
            builder.setItemTextColor(android.R.color.holo_red_light);
            // Cancel does nothing beyond a debug log.
            builder.setItemClickListener(view -> Logger.debug(TAG, "onClick() cancel"));
            builder.addItem();
            dialogManager.showBottomSheetDialog(builder);
        }
    }

    /**
     * The poster's profile; its action edits one's own profile, takes back a connection or a
     * sent request, or sends one.
     */
    private void openPoster(Post post) {
        Attendee attendee;
        try (Realm realm = Realm.getDefaultInstance()) {
            Attendee posterAttendee = post.getAttendee(realm);
            // The attendee is copied out of Realm before the instance closes, because the dialog
            // listener reads it later, when a managed object from a closed Realm could no longer
            // be used.
            attendee = posterAttendee != null ? realm.copyFromRealm(posterAttendee) : null;
        }
        // With no attendee record for the post, nothing is tracked and no dialog opens.
        if (attendee == null) {
            return;
        }
        telemetry.trackAttendeeClick(attendee.getId());
        new UserDialogFragment.Builder()
                .user(attendee.getUser())
                .attendeeId(attendee.getId())
                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                    @Override
                    public void onItemClicked(User user) {
                        // The same three-way choice as in the liker list: edit one's own profile,
                        // remove a friend or a self-sent pending request, and add otherwise. The
                        // flags come from the copy taken when the dialog opened.
                        User attendeeUser = attendee.getUser();
                        if (SessionManager.getCurrentUser().equals(attendeeUser)) {
                            presenter.openMeWithEdit();
                        } else if (attendee.isFriend() || (attendee.isPending() && attendee.isSourceMyself())) {
                            presenter.removeConnection(attendeeUser.getId());
                        } else {
                            presenter.addConnection(attendeeUser.getId());
                        }
                    }
                })
                .show();
    }

    @Override
    public void openPostDetail(Post post, boolean isFocusCommentInput) {
        // Adds the detail fragment to the parent container with the post, the timezone, the shared
        // subcomponent and eventId. Within this class, only the comment listener passes true for
        // focusing the input.
        addFragmentToParent(parentBaseContainerId, new WallPostDetailToolbarFragment.Builder()
                .post(post)
                .timezone(timezone)
                .isFocusCommentEditText(isFocusCommentInput)
                .wallListSubComponent(getWallListSubComponent())
                .eventId(eventId)
                .build());
    }

    @Override
    public void insertPostItem(Post post) {
        // The post is wrapped in a one-item list for addItemListToStart, and the scroll to the top
        // then brings it into view.
        ArrayList<Post> posts = new ArrayList<>();
        posts.add(post);
        addItemListToStart(posts);
        scrollToTop();
    }

    @Override
    public void goToHome() {
        new HomeActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Saves componentId, eventId and timezone with setters that write them back after a
        // recreation. The subcomponent is not saved; getWallListSubComponent rebuilds it.
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                // An unboxing cast, so the restored object must be a non-null Long.
                componentId = (long) object;
            }
        }));
        holders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));
        holders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));
        return holders;
    }

    protected void setWallListSubComponent(WallListSubComponent wallListSubComponent) {
        this.wallListSubComponent = wallListSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Ids that are never set stay 0 and timezone stays null. A missing subcomponent is tolerated,
     * because getWallListSubComponent creates one when it is first needed.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, WallListFragment> {

        private WallListSubComponent wallListSubComponent;
        private long componentId;
        private long eventId;
        private String timezone;

        public Builder wallListSubComponent(WallListSubComponent wallListSubComponent) {
            this.wallListSubComponent = wallListSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<WallListFragment> initClass() {
            return WallListFragment.class;
        }

        @Override
        public WallListFragment build() {
            // Fields are set on the instance after the base builder creates it; only componentId,
            // eventId and timezone survive a recreation.
            WallListFragment fragment = super.build();
            fragment.setWallListSubComponent(wallListSubComponent);
            fragment.setComponentId(componentId);
            fragment.setEventId(eventId);
            fragment.setTimezone(timezone);
            return fragment;
        }
    }
}
