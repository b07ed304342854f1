/*
 * Shows the polls of one event component in a vertical RecyclerView, and the base list fragment
 * calls the init hooks below to set it up. The Builder copies the event, component, session and
 * live stream ids straight into the new fragment's fields, and willSaveVariables registers each of
 * them with a setter. In onViewCreated the ids go to the presenter, or the fragment backs out when
 * the event or component id is missing. Clicking a poll that is not "ongoing" and has a selected
 * option submits that answer through the presenter.
 */
package com.zalviren.carbon.view.event.polling

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.view.event.polling.adapter.PollsAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class PollingListFragment : BaseListFragment<Poll, RecyclerView, PollsAdapter, PollingListFragmentView, PollingListFragmentPresenter>(),
        PollingListFragmentView {
    private var pollingSubComponent: PollingSubComponent? = null

    @BindView(R.id.frame_vertical)
    internal lateinit var msflPollingList: MultiStateFrameLayout


    @BindView(R.id.recycler_vertical)
    internal lateinit var recyclerPollingList: RecyclerView

    @Inject
    internal lateinit var presenterPolling: PollingListFragmentPresenter

    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    private var eventId: Long? = null

    @Synchronized
    private fun getPollingSubComponent(): PollingSubComponent {
        if (pollingSubComponent == null)
            pollingSubComponent = EventLandingFragment.getEventLandingSubComponent().createPollingSubComponent(PollingModule())
        return pollingSubComponent!!
    }

    /**
     * Returns a new ArrayList holding the adapter's current items, so a caller that adds or
     * removes entries leaves the adapter's own list unchanged.
     */
    override fun getItemList(): ArrayList<Poll> {
        val itemList = listadapter.itemList
        return ArrayList(itemList)
    }

    /**
     * presenterPolling is set only by this injection and initPresenter returns it, so reading the
     * presenter before this runs throws UninitializedPropertyAccessException.
     */
    override fun initDagger() {
        super.initDagger()
        getPollingSubComponent().inject(this@PollingListFragment)
    }

    override fun initLayoutId(): Int = R.layout.fragment_polling_list

    override fun initMultiStateLayout(): MultiStateFrameLayout = msflPollingList

    override fun initRecyclerView(): RecyclerView = recyclerPollingList

    override fun onRetry() {
        super.onRetry()
        presenter.refresh()
    }

    override fun initPresenter(): PollingListFragmentPresenter = presenterPolling

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both eventId and componentId are required, and -1 counts as missing; for example,
        // eventId 12 with componentId -1 shows the error and goes back instead of loading.
        // sessionId and liveStreamId may be null and are passed on unchanged.
        if (eventId == null || eventId == -1L || componentId == null || componentId == -1L) {
            showSnackbarError(R.string.please_try_again)
            baseActivity.onBackPressed()
        } else
            presenter.initPollingList(eventId!!, componentId!!, sessionId, liveStreamId)

    }



    /**
     * Adds one holder per id after those from the base class; each setter casts the value it
     * receives back to Long and writes it into the matching field.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolders: MutableList<VariableHolder> = super.willSaveVariables()
        variableHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        variableHolders.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                componentId = input as Long
            }
        }))
        variableHolders.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                sessionId = input as Long
            }
        }))
        variableHolders.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long
            }
        }))
        return variableHolders
    }

    /**
     * A click does nothing if there is no poll, if its pollState is "ongoing", or if it has no
     * selected option; otherwise the poll and its selected option go to the presenter.
     */
    override fun initRecyclerAdapter(): PollsAdapter {
        return PollsAdapter(object : BaseRecyclerAdapter.ItemClickListener<Poll> {
            override fun onItemClicked(data: Poll?) {
                super.onItemClicked(data)
                if (data == null)
                    return
                if (data.pollState == "ongoing")
                    return
                val selectedOption = data?.getSelectedOption()
                if (selectedOption != null)
                    presenter.submitAnswer(data, selectedOption)
            }

        })
    }

    override fun initBaseView(): PollingListFragmentView = this

    override fun initItemAnimator(): RecyclerView.ItemAnimator? = null

    override fun initItemDecoration(): RecyclerView.ItemDecoration? = null


    /**
     * Every setter accepts null, and any id left unset stays null, which onViewCreated treats as
     * missing for eventId and componentId.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PollingListFragment>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null
        private var eventId: Long? = null


        fun componentId(componentId: Long?): Builder {
            this.componentId = componentId
            return this
        }

        fun sessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }

        override fun initClass(): Class<PollingListFragment> = PollingListFragment::class.java

        fun liveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun eventId(eventId: Long?): Builder {
            this.eventId = eventId
            return this
        }

        /**
         * The nested Builder can reach the fragment's private fields, so the ids are written
         * straight into the built instance and are in place before onViewCreated reads them.
         */
        override fun build(): PollingListFragment {
            val build = super.build()
            isAnimationActive(false)
            isInsider(true)
            build.componentId = componentId
            build.liveStreamId = liveStreamId
            build.sessionId = sessionId
            build.eventId = eventId
            return build
        }
    }

}
