/*
 * Shows the members of a chat conversation on the shared attendee list screen. The Builder passes
 * an optional ChatSubComponent into the fragment. initDagger uses that component, or else the one
 * from ConversationListToolbarFragment, to inject the presenter that initPresenter returns to the
 * base class. Once the view exists, the title shows the member count, or the screen switches to
 * its no-data state.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.adapter.MemberListAdapter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MemberListFragment extends BaseAttendeeListFragment<AttendeeItem, MemberListAdapter, MemberListView, MemberListPresenter> implements MemberListView {

    private ChatSubComponent chatSubComponent;

    @Inject
    protected MemberListPresenter presenter;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    /**
     * Extends the base builder so build() can hand the sub-component to the fragment it creates.
     */
    public static class Builder extends BaseAttendeeListFragment.Builder<AttendeeItem, MemberListFragment.Builder, MemberListFragment> {

        private ChatSubComponent chatSubComponent;

        public MemberListFragment.Builder chatSubComponent(ChatSubComponent chatSubComponent) {
            this.chatSubComponent = chatSubComponent;
            return this;
        }

        @Override
        protected Class<MemberListFragment> initClass() {
            return MemberListFragment.class;
        }

        @Override
        public MemberListFragment build() {
            final MemberListFragment fragment = super.build();
            fragment.setChatSubComponent(chatSubComponent);

            return fragment;
        }
    }

    @Override
    public List<AttendeeItem> getLastList() {
        // A null list yields a fresh empty list that is not stored, so callers never get null but
        // changes they make to it are not kept.
        return attendeeList == null ? new ArrayList<>() : attendeeList;
    }

    @Override
    protected void initDagger() {
        super.initDagger();

        // Fills the presenter field that initPresenter returns; nothing else assigns that field.
        getChatSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_participant_list;
    }

    private ChatSubComponent getChatSubComponent() {
        // Falls back lazily to the sub-component from ConversationListToolbarFragment when the
        // Builder supplied none, and caches it.
        if (chatSubComponent == null) {
            chatSubComponent = ConversationListToolbarFragment.getChatSubComponent();
        }

        return chatSubComponent;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ListUtils.isNotEmpty(attendeeList)) {
            final int size = attendeeList.size();
            // The size is both the plural quantity and the format argument, e.g. 3 members select
            // the plural form for 3 and print 3.
            textTitle.setText(ResourceHelper.getQuantityString(R.plurals.conversation_detail_participant_title, size, size));
            onContentState();
        } else {
            onNoDataState();
        }
    }

    protected void setChatSubComponent(ChatSubComponent chatSubComponent) {
        this.chatSubComponent = chatSubComponent;
    }

    @Override
    protected MemberListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MemberListAdapter initRecyclerAdapter() {
        return new MemberListAdapter(timezone, attendeeList, itemClickListener, addClickListener);
    }

    @Override
    protected MemberListView initBaseView() {
        return this;
    }
}
