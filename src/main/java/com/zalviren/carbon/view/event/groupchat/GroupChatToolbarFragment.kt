/*
 * Shows a group chat under a toolbar and relays it to and from GroupChatPresenter. Builder puts
 * the component, session and live stream ids and an optional Dagger sub-component on the new
 * instance, and derives the event id from the component. initDagger injects presenterGroupChat,
 * which initPresenter returns, so injection has to come first or the lateinit read throws.
 * onViewCreated checks the ids, wires the reversed list, scroll paging and the input, then calls
 * initChat. The presenter answers through the GroupChatView callbacks below, which reorder and
 * edit the adapter's list, and willSaveVariables hands the four ids to the base class with setters
 * that write them back.
 */
package com.zalviren.carbon.view.event.groupchat

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.view.event.groupchat.adapter.GroupChatAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageInput
import javax.inject.Inject

/**
 * The public chat room of a session or a live stream under a toolbar: the messages, newest at the
 * bottom, and an input that sends a message.
 */
class GroupChatToolbarFragment : BaseToolbarFragment<GroupChatView, GroupChatPresenter>(), GroupChatView {

    /**
     * Bound by GroupChatToolbarFragment_ViewBinding and given to the base class by
     * initMultiStateLayout; like the other two views, reading it before binding throws.
     */
    @BindView(R.id.msfl_group_chat)
    internal lateinit var msflGroupChat: MultiStateFrameLayout
    @BindView(R.id.recycler_group_chat)
    internal lateinit var recyclerGroupChat: RecyclerView
    @BindView(R.id.message_input_group_chat)
    internal lateinit var messageInput: MessageInput

    /**
     * Set by GroupChatToolbarFragment_MembersInjector when initDagger calls inject(this).
     */
    @Inject
    internal lateinit var presenterGroupChat: GroupChatPresenter

    /**
     * Set only by Builder; when null, initDagger uses the sub-component EventLandingFragment
     * keeps.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * If either the event id or the component id is null or -1, onViewCreated shows an error and
     * goes back.
     */
    private var eventId: Long? = null
    private var componentId: Long? = null
    /**
     * Session and live stream ids may stay null; they go only to initChat and are saved with the
     * others.
     */
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    /**
     * Holds the messages newest first: index 0 is the newest, the last index the oldest.
     */
    private val adapter = GroupChatAdapter()

    override fun initLayoutId(): Int = R.layout.fragment_group_chat_toolbar

    override fun initNavigationIconRes(): Int {
        // Back arrow inside GroupChatActivity, close icon over the player.
        return if (baseActivity is GroupChatActivity) R.drawable.ic_arrow_back else R.drawable.ic_close
    }

    override fun initToolbarTitle(): String = ResourceHelper.getString(R.string.amazon_player_chat)

    /**
     * The Builder's sub-component wins and the static one is only a fallback; either way the new
     * group chat sub-component injects presenterGroupChat here.
     */
    override fun initDagger() {
        super.initDagger()
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
                .createGroupChatSubComponent(GroupChatModule())
                .inject(this)
    }

    override fun initPresenter(): GroupChatPresenter = presenterGroupChat

    override fun initBaseView(): GroupChatView = this

    override fun initMultiStateLayout(): MultiStateFrameLayout = msflGroupChat

    override fun initBackStackCountLimitOnBackPress(): Int = 1

    /**
     * Only defers to the base class; no back press is added here.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local copies let the null checks smart-cast to Long, and the scroll and input listeners
        // capture these values rather than the fields.
        val eventId = eventId
        val componentId = componentId
        // -1 counts as missing, like null; the early return leaves the list, the input and the
        // chat unstarted.
        if (eventId == null || eventId == -1L || componentId == null || componentId == -1L) {
            showSnackbarError(R.string.please_try_again)
            baseActivity.onBackPressed()
            return
        }
        // reverseLayout puts position 0 at the bottom, so the newest message sits at the bottom
        // and older ones lie above it.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        recyclerGroupChat.layoutManager = layoutManager
        recyclerGroupChat.adapter = adapter
        recyclerGroupChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The oldest message is the last item; reaching it asks for the page before it.
                val itemList = adapter.itemList
                // The empty check keeps itemList[size - 1] from reading index -1. With 20 items, a
                // last visible position of 19 meets 19 >= 19 and asks for messages before the
                // createdAt of item 19, the oldest shown.
                if (itemList.isNotEmpty() && layoutManager.findLastVisibleItemPosition() >= itemList.size - 1) {
                    presenter.loadMore(eventId, componentId, itemList[itemList.size - 1].createdAt)
                }
            }
        })
        // The lambda's value is the submit result MessageInput gets back: false when offline,
        // otherwise whatever sendMessage returns.
        messageInput.setInputListener {
            if (NetworkUtil.isNetworkAvailable()) {
                presenter.sendMessage(it.toString(), eventId, componentId)
            } else {
                showSnackbarError(R.string.error_no_connection)
                false
            }
        }
        // Runs after the adapter and listeners are set, so the presenter's first callbacks find
        // the list ready.
        presenter.initChat(eventId, componentId, sessionId, liveStreamId)
    }

    /**
     * Sorts the caller's list in place by GroupChatMessage's natural order, largest first, then
     * replaces the whole adapter list.
     */
    override fun fillMessages(messageList: ArrayList<GroupChatMessage>) {
        messageList.sortDescending()
        adapter.swapItems(messageList)
    }

    /**
     * The older page gets the same order and goes after the current items, which on the reversed
     * list means above them.
     */
    override fun addOlderMessages(messageList: ArrayList<GroupChatMessage>) {
        messageList.sortDescending()
        adapter.addItems(messageList)
    }

    /**
     * When updateItem returns false, no message matched, so this one is new: it goes to index 0,
     * the bottom, and the list scrolls there. An update in place does not scroll.
     */
    override fun upsertMessage(message: GroupChatMessage) {
        if (!adapter.updateItem(message)) {
            adapter.insertItem(message, 0)
            recyclerGroupChat.scrollToPosition(0)
        }
    }

    override fun removeMessage(message: GroupChatMessage) {
        adapter.removeItem(message)
    }

    /**
     * Puts text back into the input box for the presenter, replacing whatever is typed.
     */
    override fun fillBackMessageInput(text: String) {
        messageInput.inputEditText.setText(text)
    }

    /**
     * Adds four holders after the base class's ones, each pairing an id's current value with a
     * setter that casts the restored value to Long.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val list = super.willSaveVariables()
        list.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        list.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                componentId = input as Long
            }
        }))
        list.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                sessionId = input as Long
            }
        }))
        list.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long
            }
        }))
        return list
    }

    /**
     * Fields not set stay null; without componentId the event id is null too, and the fragment
     * closes itself in onViewCreated.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, GroupChatToolbarFragment>() {
        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder {
            this.eventLandingSubComponent = eventLandingSubComponent
            return this
        }

        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun sessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }

        fun liveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        override fun initClass(): Class<GroupChatToolbarFragment> = GroupChatToolbarFragment::class.java

        override fun build(): GroupChatToolbarFragment {
            // The values are set straight on the new instance; willSaveVariables is what hands
            // them to the base class for saving. When ComponentHelper.getComponent returns null
            // for the id, eventId stays null.
            val fragment = super.build()
            fragment.eventLandingSubComponent = eventLandingSubComponent
            fragment.componentId = componentId
            fragment.sessionId = sessionId
            fragment.liveStreamId = liveStreamId
            // The event id is the component's.
            fragment.eventId = componentId?.let { ComponentHelper.getComponent(it) }?.eventId
            return fragment
        }
    }
}
