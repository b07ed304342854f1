/*
 * Shows the meetings with one connection as a list inside that connection's detail page. The
 * Builder gives the fragment the connection's Dagger subcomponent, the user id and a time zone.
 * The subcomponent must be set, because initDagger injects through it. Once the view exists, the
 * presenter is asked for the user's meetings. A tapped row opens a meeting detail fragment in the
 * parent container, passing on the same subcomponent and time zone.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter.MeetingAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The meetings with a connection, shown inside the connection's detail; a row opens the meeting.
 */
public class MeetingListFragment extends BaseListFragment<Meeting, RecyclerView, MeetingAdapter, MeetingListView, MeetingListPresenter> implements MeetingListView {

    /**
     * Filled by connectionDetailSubComponent.inject in initDagger and handed to the base class by
     * initPresenter.
     */
    @Inject
    protected MeetingListPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_meeting_list)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_meeting_list)
    protected RecyclerView recyclerMeetingList;

    /**
     * Set only by the Builder; a fragment built without one fails when initDagger calls inject on
     * it.
     */
    private ConnectionDetailSubComponent connectionDetailSubComponent;
    private long userId;
    /**
     * Not used for the list itself; it is only passed on to each meeting detail that is opened.
     */
    private String timezone;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, MeetingListFragment> {

        private ConnectionDetailSubComponent connectionDetailSubComponent;
        private long userId;
        private String timezone;

        @Override
        protected Class<MeetingListFragment> initClass() {
            return MeetingListFragment.class;
        }

        public Builder connectionDetailSubComponent(ConnectionDetailSubComponent connectionDetailSubComponent) {
            this.connectionDetailSubComponent = connectionDetailSubComponent;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public MeetingListFragment build() {
            // super.build creates the instance, and the Builder's values are then set as plain
            // fields on that instance.
            MeetingListFragment fragment = super.build();
            fragment.connectionDetailSubComponent = connectionDetailSubComponent;
            fragment.userId = userId;
            fragment.timezone = timezone;
            return fragment;
        }
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injects the presenter through the connection's subcomponent, so the Builder must have
        // supplied it before this runs.
        connectionDetailSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_meeting_list;
    }

    @Override
    protected MeetingListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MeetingListView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerMeetingList;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        // No endless scroll listener: the presenter delivers the whole list at once instead of
        // page by page.
        return null;
    }

    @Override
    protected MeetingAdapter initRecyclerAdapter() {
        return new MeetingAdapter(new BaseRecyclerAdapter.ItemClickListener<Meeting>() {
            @Override
            public void onItemClicked(Meeting meeting) {
                // The detail is added to parentBaseContainerId, the container used by this
                // fragment's parent page, and carries the tapped meeting's id and this fragment's
                // time zone.
                addFragmentToParent(parentBaseContainerId, new MeetingDetailFragment.Builder()
                        .connectionDetailSubComponent(connectionDetailSubComponent)
                        .meetingId(meeting.getId())
                        .timezone(timezone)
                        .build());
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch runs after the base class has set up the view, because the presenter fills the
        // list and picks the state through that view.
        presenter.fetchMeetingList(userId);
    }
}
