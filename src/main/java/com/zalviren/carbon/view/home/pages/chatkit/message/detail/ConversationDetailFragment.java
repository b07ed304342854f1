/*
 * Shows one conversation's settings and works with ConversationDetailPresenter through the
 * ConversationDetailView callbacks. The Builder hands in the conversation and the chat
 * subcomponent. initDagger injects the presenter and telemetry from that subcomponent, or from
 * ConversationListToolbarFragment's when none was given. onViewCreated shows the loading state and
 * requests the details, which come back through setConversation, updateConversationMute and
 * fillParticipantList; each of these posts its UI work to the main thread. Adding members opens
 * SelectMembersActivity with the current member ids, and onActivityResult passes the picked ids on
 * to the presenter.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.adapter.ConversationAdapter;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.SelectMembersActivity;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A conversation's details: its name, the mute switch, its members and adding members.
 */
public class ConversationDetailFragment extends BaseToolbarFragment<ConversationDetailView, ConversationDetailPresenter> implements ConversationDetailView {

    /**
     * Request code that onActivityResult matches to tell the member picker's answer apart from
     * other results this fragment receives.
     */
    private static final int REQUEST_ADD_MEMBERS = 202;

    @Inject
    protected ConversationDetailPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multiStateFrameLayout_conversation_detail)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.text_conversation_name)
    protected TextView textConversationName;
    @BindView(R.id.switch_mute)
    protected SwitchCompat switchMute;

    /**
     * Set by the Builder and may be null; getChatSubComponent then falls back to
     * ConversationListToolbarFragment's subcomponent.
     */
    private ChatSubComponent chatSubComponent;
    /**
     * Replaced by setConversation when the details load; the menu, add-members and result handlers
     * each check it for null.
     */
    private Conversation conversation;
    /**
     * Taken from the Builder's conversation, so loading and mute updates have an id before
     * setConversation runs.
     */
    private String conversationId;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConversationDetailFragment> {

        private ChatSubComponent chatSubComponent;
        private Conversation conversation;

        @Override
        protected Class<ConversationDetailFragment> initClass() {
            return ConversationDetailFragment.class;
        }

        public Builder chatSubComponent(ChatSubComponent chatSubComponent) {
            this.chatSubComponent = chatSubComponent;
            return this;
        }

        public Builder conversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        /**
         * Calls conversation.getId() here, so conversation(...) must be set before build(), or
         * this throws a NullPointerException.
         */
        @Override
        public ConversationDetailFragment build() {
            ConversationDetailFragment fragment = super.build();
            fragment.chatSubComponent = chatSubComponent;
            fragment.conversation = conversation;
            fragment.conversationId = conversation.getId();
            return fragment;
        }
    }

    /**
     * Resolves the subcomponent once and keeps it, so injection and the member list fragment use
     * the same instance.
     */
    private ChatSubComponent getChatSubComponent() {
        if (chatSubComponent == null) {
            chatSubComponent = ConversationListToolbarFragment.getChatSubComponent();
        }
        return chatSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // initPresenter returns the field filled by this injection, so it yields null if it is
        // called before this runs.
        getChatSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_conversation_detail;
    }

    @Override
    protected ConversationDetailPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ConversationDetailView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.conversation_detail_title);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_conversation_detail;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isPressed() tells a user's toggle apart from the setChecked call in
        // updateConversationMute; without it, loading the mute state would be sent straight back
        // to the presenter as an update.
        switchMute.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                presenter.updateMuteStatus(conversationId, isChecked);
            }
        });
        // The loading state stays until fillParticipantList switches to the content state.
        onLoadState();
        presenter.executeConversationDetail(conversationId);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Report only records a telemetry event and shows a toast. Other items, or any click
        // before the conversation loads, go to the base class.
        if (item.getItemId() == R.id.action_report && conversation != null) {
            telemetry.trackConversationReportClick(conversation);
            showToast(R.string.conversation_reported);
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @OnClick(R.id.text_add_participants)
    protected void onAddParticipantsClick() {
        // Member ids are Longs on the conversation but travel to the picker as strings, e.g. 12
        // and 40 become "12" and "40"; with no conversation or no ids the list is empty.
        final ArrayList<String> memberIds = new ArrayList<>();
        if (conversation != null && conversation.getMemberIds() != null) {
            for (Long memberId : conversation.getMemberIds()) {
                memberIds.add(String.valueOf(memberId));
            }
        }
        // The ids already in the chat go to the picker as addedParticipantIds, and
        // startActivityForResult ties its answer to REQUEST_ADD_MEMBERS.
        startActivityForResult(new SelectMembersActivity.Builder()
                .mode(2)
                .addedParticipantIds(memberIds)
                .getStarterIntent(getContext()), REQUEST_ADD_MEMBERS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold: the matching request code, an OK result, a data intent and a
        // loaded conversation. A cancelled picker therefore changes nothing.
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == Activity.RESULT_OK && data != null && conversation != null) {
            final String[] participantIds = data.getStringArrayExtra("participantList");
            // A missing or empty participantList extra sends nothing to the presenter.
            if (participantIds != null && participantIds.length > 0) {
                presenter.addParticipantsToConversation(conversation, participantIds);
            }
        }
    }

    @Override
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        runOnMainThread(() -> textConversationName.setText(ConversationAdapter.getName(conversation)));
    }

    @Override
    public void updateConversationMute(boolean isMute) {
        // setChecked here does fire the listener set in onViewCreated, but isPressed() is false,
        // so no mute update is sent.
        runOnMainThread(() -> switchMute.setChecked(isMute));
    }

    @Override
    public void fillParticipantList(ArrayList<Connection> participants) {
        // Each call switches to the content state and puts a new MemberListFragment into
        // frame_member_list, replacing any earlier one. The participants are copied into a new
        // AttendeeItem list.
        runOnMainThread(() -> {
            onContentState();
            replaceFragment(R.id.frame_member_list, new MemberListFragment.Builder()
                    .chatSubComponent(getChatSubComponent())
                    .attendeeList(new ArrayList<AttendeeItem>(participants))
                    .build());
        });
    }
}
