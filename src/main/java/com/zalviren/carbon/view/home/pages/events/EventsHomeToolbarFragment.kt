/*
 * Drives the events home tab: a toolbar fragment whose presenter comes from an events subcomponent
 * that is injected during initDagger. The view-interface overrides place community, upcoming and
 * past list fragments into their frames, all sharing that subcomponent. A multi-state layout gets
 * a custom no-data view, and its two-part message and support button depend on whether communities
 * exist. The same community flag chooses the search-bar hint and the toolbar title, and
 * updateViews re-applies all three when it changes. Tapping the search card or the no-data button
 * opens EventSearchActivity, and scrolling raises or flattens the search container's elevation.
 */
package com.zalviren.carbon.view.home.pages.events

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.event.learnmore.LearnMoreActivity
import com.zalviren.carbon.view.event.overview.EventOverviewActivity
import com.zalviren.carbon.view.event.search.EventSearchActivity
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListFragment
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class EventsHomeToolbarFragment : BaseToolbarFragment<EventsHomeToolbarView, EventsHomeToolbarPresenter>(),
        EventsHomeToolbarView {

    @BindView(R.id.swipeRefreshEvents)
    lateinit var swipeRefreshEvents: SwipeRefreshLayout

    @BindView(R.id.multiStateFrameLayoutEvents)
    lateinit var multiStateFrameLayoutEvents: MultiStateFrameLayout

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * Filled by getEventsSubComponent during initDagger; the three list initialisers read this
     * field directly, so they depend on that call having happened first.
     */
    private var eventsSubComponent: EventsSubComponent? = null

    @Inject
    lateinit var presenterEventsToolbar: EventsHomeToolbarPresenter

    /**
     * The !! holds because the branch above assigns the field whenever it is null.
     */
    private fun getEventsSubComponent(): EventsSubComponent {
        if (eventsSubComponent == null) {
            eventsSubComponent = getHomeControllerComponent().createEventsSubComponent(EventsModule())
        }
        return eventsSubComponent!!
    }

    private fun getHomeControllerComponent(): HomeControllerComponent = HomeActivity.getHomeControllerComponent()

    /**
     * Inflates with attachToRoot false so the multi-state layout can add the view itself. A true
     * flag picks the events-and-communities string pair and false the events-only pair. The view's
     * support button opens the search screen.
     */
    private fun inflateView(@LayoutRes resId: Int, hasCommunity: Boolean): View {
        val (@StringRes firstTextResId, @StringRes secondTextResId) = if (hasCommunity) {
            Pair(R.string.events_no_data_find_events_and_communities, R.string.events_no_data_search_events_and_communities)
        } else {
            Pair(R.string.events_no_data_find_events, R.string.events_no_data_search_events)
        }
        val view = LayoutInflater.from(context).inflate(resId, multiStateFrameLayoutEvents, false)

        val txtErrorMessage = view.findViewById<AppCompatTextView>(R.id.txt_msfl_error_message)
        applyColoredErrorMessage(txtErrorMessage, firstTextResId, secondTextResId)

        view.findViewById<Button>(R.id.button_error_support).setOnClickListener { openSearchScreen() }
        return view
    }

    /**
     * Value handed to the base toolbar fragment, which applies it when handling back presses.
     */
    override fun initBackStackCountLimitOnBackPress(): Int = 2

    override fun initCommunitiesList() {
        // Insider mode on and animation off; the upcoming and past initialisers below use the same
        // settings with their own frames.
        replaceFragment(R.id.frameCommunities, CommunityListFragment.Builder()
                .isInsider(true)
                .isAnimationActive(false)
                .eventsSubComponent(eventsSubComponent)
                .build())
    }

    override fun initCurrentAndUpcomingEventsList() {
        replaceFragment(R.id.frameCurrentAndUpcomingEvents, UpcomingEventListFragment.Builder()
                .isInsider(true)
                .isAnimationActive(false)
                .eventsSubComponent(eventsSubComponent)
                .build())
    }

    /**
     * Injection fills openUriProvider and presenterEventsToolbar, and initPresenter reads the
     * lateinit presenter, so calling it before this point would throw
     * UninitializedPropertyAccessException.
     */
    override fun initDagger() {
        super.initDagger()
        getEventsSubComponent().inject(this)
    }

    override fun initBaseView() = this@EventsHomeToolbarFragment

    override fun initLayoutId(): Int = R.layout.fragment_events_home_v2

    /**
     * Registers the no-data view once, using the flag at setup time; updateErrorMessage later
     * rewrites its text in place instead of inflating a new view.
     */
    override fun initMultiStateLayout(): MultiStateFrameLayout {
        // 4 is the no-data state
        multiStateFrameLayoutEvents.setView(inflateView(R.layout.layout_events_no_data, EventHelper.hasCommunity()), 4)
        return multiStateFrameLayoutEvents
    }

    override fun initPastEventsList() {
        replaceFragment(R.id.framePastEvents, PastEventListFragment.Builder()
                .isInsider(true)
                .isAnimationActive(false)
                .eventsSubComponent(eventsSubComponent)
                .build())
    }

    override fun initPresenter(): EventsHomeToolbarPresenter = presenterEventsToolbar

    override fun initSwipeRefreshLayout() = swipeRefreshEvents

    override fun initToolbarMenuResId(): Int {
        // White-label builds get -1 instead of a menu resource; other builds get the menu whose
        // action_info item onMenuItemClick handles.
        return if (CarbonAppInfoHelper.isWhiteLabel()) -1 else R.menu.menu_events_home
    }

    override fun initToolbarTitle(): String {
        // The community flag picks the title: bottom_home when communities exist, events_title
        // otherwise.
        return ResourceHelper.getString(getToolbarTitle(EventHelper.hasCommunity()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onErrorState() {
        super.onErrorState()
        // Clears the search container's shadow in the error state; returns early if the fragment
        // has no view.
        var searchContainer: LinearLayout = view?.findViewById(R.id.linearSearchContainer) ?: return
        searchContainer.elevation = 0f
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Only action_info is handled here, opening the learn-more screen and reporting the click
        // as consumed; other items go to the base class.
        return if (item.itemId == R.id.action_info) {
            Logger.d(TAG, "onMenuItemClick: actionInfo has been clicked")
            openLearnMoreScreen()
            true
        } else {
            super.onMenuItemClick(item)
        }
    }

    override fun onNoDataState() {
        super.onNoDataState()
        // Same shadow reset as in the error state, for the no-data state.
        var searchContainer: LinearLayout = view?.findViewById(R.id.linearSearchContainer) ?: return
        searchContainer.elevation = 0f
    }

    override fun onRefresh() {
        super.onRefresh()
        // After the base refresh handling, asks the presenter to reload events and communities.
        presenter.getEventsAndCommunities()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // this.view is the view just created, so the !! holds at this point.
        var searchLayout: CardView = this.view!!.findViewById(R.id.cardSearch)
        searchLayout.setOnClickListener { openSearchScreen() }

        var scrollView: NestedScrollView = this.view!!.findViewById(R.id.scrollView)
        // Scrolled below the top, the search container floats with margin_small as its elevation;
        // back at the top it lies flat at 0.
        scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            // -1: the content can still be scrolled up
            if (v.canScrollVertically(-1)) {
                var searchContainer: LinearLayout = this.view!!.findViewById(R.id.linearSearchContainer)
                searchContainer.elevation = ResourceHelper.getDimension(R.dimen.margin_small)
            } else {
                var searchContainer: LinearLayout = this.view!!.findViewById(R.id.linearSearchContainer)
                searchContainer.elevation = 0f
            }
        }

        // The initial hint uses EventHelper's current flag; updateViews later replaces it with the
        // flag it is given.
        initSearchBarText(EventHelper.hasCommunity())
    }

    override fun openEventOverview(event: Event) {
        Logger.d(TAG, "openEventOverview() called")
        // Passes the event id and whether EventHelper classes the event as a community.
        EventOverviewActivity.Builder()
                .eventId(event.id)
                .isCommunity(EventHelper.isEventCommunity(event))
                .start(baseActivity)
    }

    /**
     * Keeps the search hint, the no-data message and the toolbar title consistent with one flag
     * value.
     */
    override fun updateViews(hasCommunity: Boolean) {
        initSearchBarText(hasCommunity)
        updateErrorMessage(hasCommunity)
        setToolbarTitle(ResourceHelper.getString(getToolbarTitle(hasCommunity)))
    }

    private fun applyColoredErrorMessage(
            txtErrorMessage: TextView,
            @StringRes firstTextResId: Int,
            @StringRes secondTextResId: Int
    ) {
        // Cleared first because updateErrorMessage reuses this on an existing view; without it the
        // appended lines would pile up on each update.
        txtErrorMessage.text = ""

        // The first line is bold and the second is plain, both in events_no_data_text_color and
        // separated by a newline.
        txtErrorMessage.append(
                TextUtilsFrame.getColoredText(
                        ResourceHelper.getString(firstTextResId),
                        ContextCompat.getColor(context!!, R.color.events_no_data_text_color),
                        Typeface.BOLD
                )
        )
        txtErrorMessage.append("\n")
        txtErrorMessage.append(
                TextUtilsFrame.getColoredText(
                        ResourceHelper.getString(secondTextResId),
                        ContextCompat.getColor(context!!, R.color.events_no_data_text_color),
                        null
                )
        )
    }

    private fun initSearchBarText(hasCommunity: Boolean) {
        val textSearch = view!!.findViewById<TextView>(R.id.textSearch)
        textSearch.text = if (hasCommunity) ResourceHelper.getString(R.string.search_events_and_communities_hint) else ResourceHelper.getString(R.string.search_events_hint)
    }

    private fun openLearnMoreScreen() {
        Logger.d(TAG, "openLearnMoreScreen() called")
        LearnMoreActivity.Builder().start(baseActivity)
    }

    private fun openSearchScreen() {
        Logger.d(TAG, "openSearchScreen() called")
        // Sends the current community flag, which EventSearchActivity reads back from its extras.
        EventSearchActivity.Builder()
                .hasCommunity(EventHelper.hasCommunity())
                .start(baseActivity)
    }

    /**
     * Chooses strings the same way as inflateView, then returns quietly if no view is registered
     * for state 4 or that view lacks the message text view.
     */
    private fun updateErrorMessage(hasCommunity: Boolean) {
        val (@StringRes firstTextResId, @StringRes secondTextResId) = if (hasCommunity) {
            Pair(R.string.events_no_data_find_events_and_communities, R.string.events_no_data_search_events_and_communities)
        } else {
            Pair(R.string.events_no_data_find_events, R.string.events_no_data_search_events)
        }
        // 4 is the no-data state
        val view = multiStateFrameLayoutEvents.getView(4) ?: return
        val txtErrorMessage = view.findViewById<AppCompatTextView>(R.id.txt_msfl_error_message) ?: return
        applyColoredErrorMessage(txtErrorMessage, firstTextResId, secondTextResId)
    }

    @StringRes
    private fun getToolbarTitle(hasCommunity: Boolean) =
            if (hasCommunity) R.string.bottom_home else R.string.events_title

    /**
     * Supplies only the fragment class; it adds no arguments.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, EventsHomeToolbarFragment>() {

        override fun initClass(): Class<EventsHomeToolbarFragment> = EventsHomeToolbarFragment::class.java

    }
}
