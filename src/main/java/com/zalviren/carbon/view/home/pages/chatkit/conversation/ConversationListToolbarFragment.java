/*
 * Drives the chat tab's conversation list. onBindView sets up the adapter, the paging scroll
 * listener and swipe-to-delete, and onViewCreated asks the presenter for the first page. The
 * presenter answers through the view callbacks: fillDialogList appends pages, handleItemUpdate
 * moves a conversation to the top, and removeItemById drops one; each ends by switching between
 * the content and no-data states. Later pages are requested with the updatedAt of the last shown
 * item, so the list order decides where paging continues. Dagger objects come from a static chat
 * subcomponent that is rebuilt whenever HomeActivity's controller component changes.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.provider.helper.ConversationOpener;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.adapter.ConversationAdapter;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.SelectMembersActivity;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The chat tab: the user's conversations, kept live, newest first. A tap opens the thread over the
 * list, the toolbar starts a new conversation with picked connections, a long press deletes one.
 */
public class ConversationListToolbarFragment extends BaseToolbarFragment<ConversationListToolbarView, ConversationListToolbarPresenter> implements ConversationListToolbarView {

    /**
     * Request code for the member picker. onActivityResult passes over results with any other
     * code.
     */
    private static final int REQUEST_SELECT_MEMBERS = 201;

    /**
     * Remembers which home component chatSubComponent was built from, so a new HomeActivity, which
     * builds a new component, causes a rebuild.
     */
    private static HomeControllerComponent chatHomeControllerComponent;
    private static ChatSubComponent chatSubComponent;

    @Inject
    protected ConversationListToolbarPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_conversation_list)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_conversation_list)
    protected RecyclerView recyclerConversationList;

    private ConversationAdapter adapter;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Starts true so the scroll listener may ask for more before any page arrives. The first null
     * or empty page sets it to false.
     */
    private boolean moreAvailable = true;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConversationListToolbarFragment> {

        @Override
        protected Class<ConversationListToolbarFragment> initClass() {
            return ConversationListToolbarFragment.class;
        }
    }

    /**
     * The chat screens' subcomponent, one for each home controller.
     */
    public static synchronized ChatSubComponent getChatSubComponent() {
        final HomeControllerComponent homeControllerComponent = HomeActivity.getHomeControllerComponent();
        // The comparison is by identity. For example, after a second HomeActivity runs initDagger,
        // getHomeControllerComponent returns a new object and the chat subcomponent is made again
        // from it.
        if (chatSubComponent == null || chatHomeControllerComponent != homeControllerComponent) {
            chatHomeControllerComponent = homeControllerComponent;
            chatSubComponent = homeControllerComponent.createChatSubComponent(new ChatModule());
        }
        return chatSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getChatSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected ConversationListToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ConversationListToolbarView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.conversations_title);
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_conversation_list;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        adapter = new ConversationAdapter(new BaseRecyclerAdapter.ItemClickListener<Conversation>() {
            @Override
            public void onItemClicked(Conversation conversation) {
                onDialogClick(conversation);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerConversationList.setLayoutManager(layoutManager);
        recyclerConversationList.setAdapter(adapter);
        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int totalItemCount) {
                // Pages continue from the updatedAt of the last item. An empty list has no such
                // value, so nothing is requested until the first page lands.
                final List<Conversation> items = adapter.getItemList();
                if (!items.isEmpty()) {
                    presenter.fetchConversationList(items.get(items.size() - 1).getUpdatedAt());
                }
            }

            @Override
            protected boolean isMoreDataAvailable() {
                return moreAvailable;
            }
        };
        recyclerConversationList.addOnScrollListener(endlessScrollListener);
        // No drag directions, and only a left swipe.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // confirmDelete ignores a null item. A cancelled dialog calls notifyAdapter so the
                // swiped row is drawn again.
                confirmDelete(adapter.getItemAtPosition(viewHolder.getAdapterPosition()));
            }
        }).attachToRecyclerView(recyclerConversationList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadState();
        // Long.MAX_VALUE stands for a cursor later than any updatedAt, whereas later pages pass
        // the last item's updatedAt.
        presenter.fetchConversationList(Long.MAX_VALUE, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This presence update is separate from HomeActivity's, which also sets online status on
        // resume and pause.
        presenter.updateChatUserOnlineStatus(true);
    }

    @Override
    public void onPause() {
        presenter.updateChatUserOnlineStatus(false);
        super.onPause();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_new_conversation) {
            // mode(1) is passed to the member picker unchanged. Its result comes back to
            // onActivityResult under REQUEST_SELECT_MEMBERS.
            startActivityForResult(new SelectMembersActivity.Builder().mode(1).getStarterIntent(getContext()), REQUEST_SELECT_MEMBERS);
            return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_MEMBERS && resultCode == Activity.RESULT_OK && data != null) {
            final String[] participantIds = data.getStringArrayExtra("participantList");
            // A missing or empty participant array creates nothing.
            if (participantIds != null && participantIds.length > 0) {
                presenter.createConversation(participantIds);
            }
        }
    }

    private void confirmDelete(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.settings_confirm_your_action)
                .setMessage(R.string.conversation_delete_message)
                .setPositiveButtonText(R.string.delete)
                .setPositiveButtonListener((dialog, which) -> presenter.deleteConversation(conversation))
                .setNeutralButtonText(R.string.cancel)
                .setNeutralButtonListener((dialog, which) -> notifyAdapter()));
    }

    private int indexOf(String conversationId) {
        final List<Conversation> items = adapter.getItemList();
        for (int i = 0; i < items.size(); i++) {
            // Returns -1 when the id is absent. Each stored item must have a non-null id, because
            // equals is called on it.
            if (items.get(i).getId().equals(conversationId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A page of conversations; the first page replaces the list, the next ones add to it.
     */
    @Override
    public void fillDialogList(List<Conversation> conversations) {
        // Releases the scroll listener's loading flag first, so the next scroll can ask again.
        endlessScrollListener.setLoaded();
        // A null or empty page ends paging. For example, a page of 20 keeps it going, and a page
        // of 0 stops it.
        moreAvailable = conversations != null && !conversations.isEmpty();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                // Items already present, for example ones moved up by handleItemUpdate, are
                // skipped, so a page that overlaps earlier data adds no duplicates.
                if (indexOf(conversation.getId()) == -1) {
                    adapter.getItemList().add(conversation);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateState();
    }

    /**
     * A changed or new conversation moves to the top.
     */
    @Override
    public void handleItemUpdate(Conversation conversation) {
        final List<Conversation> items = adapter.getItemList();
        // Removing and then inserting at 0 keeps each id once. For example, a conversation at
        // index 5 ends at 0, and an unseen one is added at 0.
        final int index = indexOf(conversation.getId());
        if (index != -1) {
            items.remove(index);
        }
        items.add(0, conversation);
        adapter.notifyDataSetChanged();
        updateState();
    }

    @Override
    public void removeItemById(String conversationId) {
        final int index = indexOf(conversationId);
        if (index != -1) {
            adapter.getItemList().remove(index);
            // notifyItemRemoved animates the single row instead of redrawing the whole list.
            adapter.notifyItemRemoved(index);
        }
        updateState();
    }

    @Override
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogClick(Conversation conversation) {
        // false opens the thread without the meeting request.
        presenter.prepareConversation(conversation, false);
    }

    @Override
    public void openConversation(Conversation conversation, boolean openMeetingRequest, ConversationOpener opener) {
        // Adds the message list to the parent container given through the builder, so it sits over
        // this list. The opener supplies the opened-at time.
        addFragmentToParent(parentBaseContainerId, new MessageListToolbarFragment.Builder()
                .conversation(conversation)
                .openedAt(opener.getOpenedAt())
                .openMeetingRequest(openMeetingRequest)
                .build());
    }

    private void updateState() {
        // The state follows the adapter's count, so every path that changes the list runs this to
        // leave the loading state.
        if (adapter.getItemCount() > 0) {
            onContentState();
        } else {
            onNoDataState();
        }
    }
}
