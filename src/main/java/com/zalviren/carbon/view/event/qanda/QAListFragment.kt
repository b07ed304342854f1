/*
 * Shows a paged list of questions for one event component and lets the user submit new questions
 * through a chat-style input. Builder copies the ids into the fragment, and willSaveVariables
 * carries them across recreation. In onViewCreated the fragment checks the ids, wires up question
 * submission and hands all four ids to the presenter; bad ids show an error and leave the screen
 * instead. The Dagger subcomponent injects presenterQA, which initPresenter then hands to the base
 * list fragment.
 */
package com.zalviren.carbon.view.event.qanda

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.view.event.qanda.adapter.QAListAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageInput
import javax.inject.Inject

class QAListFragment : BaseListFragment<Question, RecyclerView, QAListAdapter, QAListFragmentView,
    QAListFragmentPresenter>(), QAListFragmentView {

    @BindView(5024)
    internal lateinit var msflQAList: MultiStateFrameLayout
    @BindView(5241)
    internal lateinit var recyclerQAList: RecyclerView
    @BindView(5006)
    internal lateinit var messageInput: MessageInput
    @BindView(4937)
    internal lateinit var viewAnonymousCheck: View
    @BindView(5385)
    internal lateinit var switchAnonymous: SwitchCompat

    /**
     * eventId and componentId must be set and not -1 for the screen to load; sessionId and
     * liveStreamId are passed to the presenter even when null.
     */
    private var eventId: Long? = null
    private var componentId: Long? = null
    private var liveStreamId: Long? = null
    private var sessionId: Long? = null

    /**
     * lateinit, so reading it through initPresenter before initDagger has injected it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenterQA: QAListFragmentPresenter

    private var qaSubComponent: QASubComponent? = null

    @Synchronized
    private fun getQaSubComponent(): QASubComponent {
        if (qaSubComponent == null) {
            qaSubComponent = EventLandingFragment.getEventLandingSubComponent()
                .createQASubComponent(QAModule())
        }
        return qaSubComponent!!
    }

    /**
     * Returns a copy, so callers can change the list without touching the adapter's own list.
     */
    override fun getItemList(): ArrayList<Question> {
        return ArrayList(listadapter.itemList)
    }

    override fun initDagger() {
        super.initDagger()

        getQaSubComponent().inject(this)
    }

    override fun initEndlessScrollListener(): EndlessScrollListener? {
        return simpleEndlessScrollListener
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_q_a_list
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout? {
        return msflQAList
    }

    override fun initRecyclerView(): RecyclerView {
        return recyclerQAList
    }

    override fun initPresenter(): QAListFragmentPresenter? {
        return presenterQA
    }

    override fun initRecyclerAdapter(): QAListAdapter {
        return QAListAdapter()
    }

    override fun initBaseView(): QAListFragmentView {
        return this
    }

    override fun initItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun initItemAnimator(): RecyclerView.ItemAnimator? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Local copies let Kotlin smart-cast the mutable nullable properties to Long for
        // initQaList.
        val eventId = eventId
        val componentId = componentId
        // -1 is rejected the same as null, so an id must be both present and not -1 to continue.
        if (eventId != null && eventId != -1L &&
            componentId != null && componentId != -1L
        ) {
            // The lambda's Boolean goes back to MessageInput, which clears the field only on true;
            // offline it returns false, so the typed text stays.
            messageInput.setInputListener {
                if (NetworkUtil.isNetworkAvailable()) {
                    // anonymous flag only counts while the option is shown
                    presenter.askQuestion(
                        it.toString(),
                        viewAnonymousCheck.isVisible && switchAnonymous.isChecked
                    )
                } else {
                    showSnackbarError(R.string.error_no_connection)
                    false
                }
            }

            presenter.initQaList(eventId, componentId, sessionId, liveStreamId)
        } else {
            showSnackbarError(R.string.please_try_again)
            // Invalid ids close the screen through the host activity's back handling rather than
            // showing an empty list.
            baseActivity.onBackPressed()
        }
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        val v = super.willSaveVariables()

        // Each holder pairs the current value with a setter that casts the restored value back to
        // Long; the same pattern repeats for the other three ids.
        v.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        v.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                componentId = input as Long
            }
        }))
        v.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                sessionId = input as Long
            }
        }))
        v.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long
            }
        }))

        return v
    }

    /**
     * Lets the presenter put question text back into the input field.
     */
    override fun fillBackMessageInput(questionText: String) {
        messageInput.inputEditText.setText(questionText)
    }

    override fun scrollToFirstItem() {
        scrollToTop()
    }

    override fun updateAnonymousViewVisibility(isVisible: Boolean) {
        viewAnonymousCheck.isVisible = isVisible
    }

    @Synchronized
    override fun isFirstItemCompletelyVisible(): Boolean {
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully shown, so pos <
        // 1 holds for 0 and -1: pos 0 gives true, -1 gives true, 3 gives false. Any layout manager
        // that is not a LinearLayoutManager always gives false.
        return when (val lm = listRv.layoutManager) {
            is LinearLayoutManager -> {
                val pos = lm.findFirstCompletelyVisibleItemPosition()

                pos < 1
            }
            else -> false
        }
    }

    override fun onRetry() {
        super.onRetry()

        // Runs after the base retry handling, so the presenter reloads the question list.
        presenter.refresh()
    }

    class Builder : BaseFragment.CoreBuilder<QAListFragment.Builder, QAListFragment>() {

        private var eventId: Long? = null
        private var componentId: Long? = null
        private var liveStreamId: Long? = null
        private var sessionId: Long? = null

        override fun initClass(): Class<QAListFragment> {
            return QAListFragment::class.java
        }

        fun eventId(eventId: Long?): Builder {
            this.eventId = eventId

            return this
        }

        fun componentId(componentId: Long?): Builder {
            this.componentId = componentId

            return this
        }

        fun liveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId

            return this
        }

        fun sessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId

            return this
        }

        /**
         * The ids are copied onto the fragment after super.build creates it; any id never passed
         * to the builder stays null, and onViewCreated then rejects a missing eventId or
         * componentId.
         */
        override fun build(): QAListFragment {
            val fragment = super.build()

            isAnimationActive(false)
            isInsider(true)

            fragment.componentId = componentId
            fragment.liveStreamId = liveStreamId
            fragment.sessionId = sessionId
            fragment.eventId = eventId

            return fragment
        }
    }

}
