/*
 * Shows a conversation's messages in a reversed RecyclerView and forwards every user action to
 * MessageListToolbarPresenter by conversation id. The Builder fills the conversation, its id,
 * title, opening time and meeting flag, and willSaveVariables keeps three of these across
 * recreation. onBindView builds the MessageAdapter, the endless scroll listener and the send and
 * typing listeners; onViewCreated then shows the loading state and asks for the first page. The
 * presenter answers through addToEnd, onMessageInsert, onMessageUpdate, onMessageRemove and
 * onMessageListRemove, which change the adapter and then switch between the content and no-data
 * states.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.adapter.ConversationAdapter;
import com.zalviren.carbon.view.home.pages.chatkit.message.adapter.MessageAdapter;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.MessageInput;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * One conversation's thread, kept live: text, image and meeting request messages, sending text,
 * attaching an image, proposing a meeting, deleting selected messages and opening the details.
 */
public class MessageListToolbarFragment extends BaseToolbarFragment<MessageListToolbarView, MessageListToolbarPresenter> implements MessageListToolbarView {

    /**
     * Set through the chat sub-component in initDagger; initPresenter returns this same instance.
     */
    @Inject
    protected MessageListToolbarPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_message_list)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_message_list)
    protected RecyclerView recyclerMessageList;
    @BindView(R.id.message_input)
    protected MessageInput messageInput;
    @BindView(R.id.image_attachment)
    protected ImageView imageAttachment;

    /**
     * Only set by the Builder and setConversation and not saved, so after recreation it stays null
     * until the presenter calls setConversation; conversationId is the key used for presenter
     * calls.
     */
    private Conversation conversation;
    private String conversationId;
    /**
     * The conversation's name, shown until the conversation itself is loaded again after the
     * system recreates the fragment.
     */
    private String conversationTitle;
    /**
     * Passed as the lower creation-time bound of every message fetch.
     */
    private long openedAt;
    /**
     * One-shot: cleared in onViewCreated once the proposal starts, and not saved, so recreation
     * never repeats it.
     */
    private boolean openMeetingRequest;
    private MessageAdapter adapter;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Starts true; addToEnd sets it false once a page arrives empty or null, which stops the
     * scroll listener from asking for more.
     */
    private boolean moreAvailable = true;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, MessageListToolbarFragment> {

        private Conversation conversation;
        private long openedAt;
        private boolean openMeetingRequest;

        @Override
        protected Class<MessageListToolbarFragment> initClass() {
            return MessageListToolbarFragment.class;
        }

        public Builder conversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        /**
         * From when the user sees the conversation's messages.
         */
        public Builder openedAt(long openedAt) {
            this.openedAt = openedAt;
            return this;
        }

        public Builder openMeetingRequest(boolean openMeetingRequest) {
            this.openMeetingRequest = openMeetingRequest;
            return this;
        }

        @Override
        public MessageListToolbarFragment build() {
            // build needs conversation to have been set, because its id and name are read here; a
            // null conversation throws NullPointerException.
            MessageListToolbarFragment fragment = super.build();
            fragment.conversation = conversation;
            fragment.conversationId = conversation.getId();
            fragment.conversationTitle = ConversationAdapter.getName(conversation);
            fragment.openedAt = openedAt;
            fragment.openMeetingRequest = openMeetingRequest;
            return fragment;
        }
    }

    public static ChatSubComponent getChatSubComponent() {
        // Uses the same sub-component as the conversation list, so both screens are injected from
        // it.
        return ConversationListToolbarFragment.getChatSubComponent();
    }

    /**
     * Keeps the Builder's conversation id, title and opening time when the system recreates the
     * fragment.
     */
    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> variableHolders = super.willSaveVariables();
        // Each holder pairs the current value with a setter that writes the restored value back;
        // the casts in the setters match what is saved here: a String, a String and a Long.
        variableHolders.add(new VariableHolder(conversationId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                conversationId = (String) object;
            }
        }));
        variableHolders.add(new VariableHolder(conversationTitle, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                conversationTitle = (String) object;
            }
        }));
        // Boxed so it fits the holder; the setter unboxes it into the long field.
        variableHolders.add(new VariableHolder(Long.valueOf(openedAt), new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                openedAt = (Long) object;
            }
        }));
        return variableHolders;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getChatSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected MessageListToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MessageListToolbarView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        return conversation != null ? ConversationAdapter.getName(conversation) : conversationTitle;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_message_list;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The back arrow behaves like the system back key.
        getBaseActivity().onBackPressed();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final User me = SessionManager.getCurrentUser();
        // The sender id decides whether rows are incoming or outgoing, and is 0 when nobody is
        // logged in. Meeting answers from the adapter go straight to the presenter with this
        // conversation's id.
        adapter = new MessageAdapter(me != null ? me.getId() : 0,
                (message, accepted) -> presenter.respondMeeting(conversationId, message, accepted));
        // reverseLayout true puts adapter position 0 at the bottom, so the newest-first list reads
        // from oldest at the top to newest at the bottom, and older pages appear above.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        recyclerMessageList.setLayoutManager(layoutManager);
        recyclerMessageList.setAdapter(adapter);
        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int totalItemCount) {
                final List<Message> items = adapter.getItems();
                if (!items.isEmpty()) {
                    // The last item is the oldest shown, so its creation time bounds the next page
                    // from above while openedAt bounds it from below. An empty list requests
                    // nothing, because the first page comes from onViewCreated.
                    presenter.fetchMessageList(conversationId, items.get(items.size() - 1).getCreatedAtLong(), openedAt);
                }
            }

            @Override
            protected boolean isMoreDataAvailable() {
                return moreAvailable;
            }
        };
        recyclerMessageList.addOnScrollListener(endlessScrollListener);
        messageInput.setInputListener(input -> {
            // Whitespace is trimmed before sending; returning true lets MessageInput clear the
            // field.
            presenter.sendTextMessage(conversationId, input.toString().trim());
            return true;
        });
        messageInput.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called on every edit: true while the field has text, false once it is emptied,
                // including when sending clears it.
                presenter.updateTypingStatus(conversationId, s.length() > 0);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading state stays until the first page reaches addToEnd, whose updateState picks
        // content or no-data.
        onLoadState();
        // Long.MAX_VALUE leaves no upper bound, so this asks for the newest page; only this call
        // passes the extra addListener argument, as true.
        presenter.fetchMessageList(conversationId, Long.MAX_VALUE, openedAt, true);
        if (openMeetingRequest) {
            // Cleared before proposing, so a later onViewCreated for a rebuilt view does not
            // propose again.
            openMeetingRequest = false;
            presenter.proposeMeeting(conversation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.image_attachment)
    protected void onAttachmentClick() {
        // The positive button picks from the library, the negative takes a photo, and the neutral
        // one only closes the dialog.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.chat_attachment_title)
                .setPositiveButtonText(R.string.chat_choose_from_library)
                .setPositiveButtonListener((dialog, which) -> presenter.chooseFromLibrary())
                .setNegativeButtonText(R.string.chat_take_photo)
                .setNegativeButtonListener((dialog, which) -> presenter.takePhoto())
                .setNeutralButtonText(R.string.cancel));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_propose_meeting:
                presenter.proposeMeeting(conversation);
                return true;
            case R.id.action_delete_messages:
                final List<Message> selected = adapter.getSelectedMessages();
                // Nothing is sent when no message is selected; after deleting, the presenter's
                // onMessageListRemove call drops the adapter's selected rows.
                if (ListUtils.isNotEmpty(selected)) {
                    presenter.deleteMessages(conversationId, selected);
                }
                return true;
            case R.id.action_conversation_detail:
                // Added to the parent container, with the same sub-component passed on.
                addFragmentToParent(parentBaseContainerId, new ConversationDetailFragment.Builder()
                        .conversation(conversation)
                        .chatSubComponent(getChatSubComponent())
                        .build());
                return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void setConversation(Conversation conversation) {
        // A null conversation is ignored, keeping the current conversation and toolbar title.
        if (conversation != null) {
            this.conversation = conversation;
            setToolbarTitle(ConversationAdapter.getName(conversation));
        }
    }

    @Override
    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    /**
     * A page of older messages.
     */
    @Override
    public void addToEnd(List<Message> messages) {
        // setLoaded comes first so the listener may ask again. Example: a page of 20 keeps
        // moreAvailable true, while an empty or null page makes it false and no more pages are
        // requested.
        endlessScrollListener.setLoaded();
        moreAvailable = ListUtils.isNotEmpty(messages);
        if (messages != null) {
            adapter.addToEnd(messages);
        }
        updateState();
    }

    @Override
    public void onMessageInsert(Message message) {
        adapter.addToStart(message);
        // Position 0 is the bottom row in the reversed layout, so this brings the new message into
        // view.
        recyclerMessageList.scrollToPosition(0);
        updateState();
    }

    @Override
    public boolean onMessageUpdate(Message message) {
        // Passes on the adapter's result, which is false when no shown message has that id.
        return adapter.update(message);
    }

    @Override
    public void onMessageRemove(String messageId) {
        adapter.deleteById(messageId);
        updateState();
    }

    @Override
    public void onMessageListRemove() {
        adapter.deleteSelectedMessages();
        updateState();
    }

    @Override
    public void addRequestMeetingFragment(long memberId, String conversationId) {
        // memberId becomes the meeting target; conversationId here is the caller's argument, not
        // this fragment's field.
        addFragmentToParent(parentBaseContainerId, new RequestMeetingFragment.Builder()
                .chatSubComponent(getChatSubComponent())
                .conversationId(conversationId)
                .targetId(memberId)
                .build());
    }

    private void updateState() {
        // Shows content when at least one message is listed, otherwise the no-data state.
        if (adapter.getItemCount() > 0) {
            onContentState();
        } else {
            onNoDataState();
        }
    }
}
