/*
 * Lists a post's comments and acts on them. The Builder hands over the detail graph, the starting
 * comments, the timezone and the event id. initDagger injects the presenter and telemetry,
 * initRecyclerAdapter builds the CommentAdapter from the starting comments, and onViewCreated
 * attaches the swipe helper. A tap on a comment looks up its attendee in Realm and opens the user
 * dialog, whose action edits one's own profile or adds or removes a connection through the
 * presenter. Only eventId and timezone survive recreation; the comments and graph do not.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.adapter.CommentAdapter;
import com.zalviren.carbon.view.home.pages.events.wall.comment.adapter.CommentViewHolder;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.realm.Realm;

/**
 * The comments of a post, inside its detail: a tap opens the commenter's profile, one's own
 * comment is deleted by swiping it away.
 */
public class CommentListFragment extends BaseListFragment<Comment, RecyclerView, CommentAdapter, CommentListView, CommentListPresenter> implements CommentListView {

    /**
     * Both injected fields are null until initDagger has run.
     */
    @Inject
    protected CommentListPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multi_state_comment_list)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.recycler_comment_list)
    protected RecyclerView recyclerView;

    private WallPostDetailSubComponent wallPostDetailSubComponent;
    /**
     * Not saved in willSaveVariables, so after recreation the adapter starts from an empty list.
     */
    private ArrayList<Comment> commentList;
    private String timezone;
    private long eventId;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (wallPostDetailSubComponent == null) {
            // A fragment the system recreates has no Builder; its graph comes from the event landing
            wallPostDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createWallListSubComponent(new WallListModule())
                    .createWallPostDetailSubComponent(new WallPostDetailModule());
        }
        // Runs after the fallback above, so a graph exists here, whether from the Builder or from
        // the event landing.
        wallPostDetailSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected CommentListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected CommentListView initBaseView() {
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
    protected CommentAdapter initRecyclerAdapter() {
        // A null commentList becomes a new empty list, so the adapter is never handed null.
        return new CommentAdapter(commentList != null ? commentList : new ArrayList<>(),
                new BaseRecyclerAdapter.ItemClickListener<Comment>() {
                    @Override
                    public void onItemClicked(Comment comment) {
                        openCommenter(comment);
                    }
                }, timezone,
                new BaseRecyclerAdapter.ItemClickListener<Comment>() {
                    @Override
                    public void onItemClicked(Comment comment) {
                        // The listener passed after the timezone deletes: it calls
                        // presenter.deleteComment with this fragment's eventId, which is 0 if the
                        // Builder never set it.
                        presenter.deleteComment(eventId, comment);
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // only one's own comments can be swiped (CommentViewHolder.isSwipeEnabled)
        new ItemTouchHelper(new ItemTouchHelperCallback(listadapter, false, true) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Rows that are not comment holders, or whose swipe is off, get no movement at
                // all.
                if (viewHolder instanceof CommentViewHolder && ((CommentViewHolder) viewHolder).isSwipeEnabled()) {
                    // No drag directions; swipe both ways along the row, with START and END
                    // following the layout direction.
                    return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
                }
                return 0;
            }
        }).attachToRecyclerView(recyclerView);
        onContentState();
    }

    private void openCommenter(Comment comment) {
        Attendee attendee;
        // The attendee is copied out of Realm before the instance closes, so the dialog listener
        // can still read it later.
        try (Realm realm = Realm.getDefaultInstance()) {
            Attendee commentAttendee = comment.getAttendee(realm);
            attendee = commentAttendee != null ? realm.copyFromRealm(commentAttendee) : null;
        }
        // A comment without an attendee opens nothing and records no click.
        if (attendee == null) {
            return;
        }
        // The click is tracked before the dialog shows.
        telemetry.trackAttendeeClick(attendee.getId());
        new UserDialogFragment.Builder()
                .user(attendee.getUser())
                .attendeeId(attendee.getId())
                .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
                    @Override
                    public void onItemClicked(User user) {
                        // Read when the dialog action fires, from the copied attendee.
                        User attendeeUser = attendee.getUser();
                        // The current user edits their own profile; a friend, or a pending request
                        // this user sent, is removed; anyone else is added. A pending request sent
                        // by the other person (isPending true, isSourceMyself false) therefore
                        // leads to addConnection.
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
    public void goToHome() {
        // Starts HomeActivity with clearTask set, from the hosting activity.
        new HomeActivity.Builder()
                .clearTask(true)
                .start(getBaseActivity());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Each holder writes its restored value back through a cast, so eventId must come back as
        // a Long and timezone as a String or null. The graph is rebuilt in initDagger instead of
        // being saved.
        List<VariableHolder> variableHolders = super.willSaveVariables();

        variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object objectPassed) {
                eventId = (long) objectPassed;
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
     * These setters are what Builder.build uses.
     */
    protected void setWallPostDetailSubComponent(WallPostDetailSubComponent wallPostDetailSubComponent) {
        this.wallPostDetailSubComponent = wallPostDetailSubComponent;
    }

    protected void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Holds the arguments until build, which makes the instance with super.build() and copies them
     * onto it; unset values stay null or 0.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CommentListFragment> {

        private WallPostDetailSubComponent wallPostDetailSubComponent;
        private ArrayList<Comment> commentList;
        private String timezone;
        private long eventId;

        public Builder wallPostDetailSubComponent(WallPostDetailSubComponent wallPostDetailSubComponent) {
            this.wallPostDetailSubComponent = wallPostDetailSubComponent;
            return this;
        }

        public Builder commentList(ArrayList<Comment> commentList) {
            this.commentList = commentList;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<CommentListFragment> initClass() {
            return CommentListFragment.class;
        }

        @Override
        public CommentListFragment build() {
            CommentListFragment fragment = super.build();
            fragment.setWallPostDetailSubComponent(wallPostDetailSubComponent);
            fragment.setCommentList(commentList);
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            return fragment;
        }
    }
}
