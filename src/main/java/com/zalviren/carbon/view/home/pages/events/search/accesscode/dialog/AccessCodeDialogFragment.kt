/*
 * A dialog that takes an access code, hands it to the presenter and then shows one of two results:
 * an error under the input, or an event overview opened in the parent container. Submitting works
 * through the button or the keyboard's done action. The button is enabled only while the text is
 * non-empty, and typed letters are forced to upper case. The Dagger subcomponents are created
 * lazily, with search derived from events and events from HomeActivity's component. initPresenter
 * returns the injected lateinit presenter, so the injection in initDagger has to have run before
 * it.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.intercom.android.sdk.utilities.SimpleTextWatcher

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_dialog_access_code.*

/**
 * Holds logic to validate access code input
 */

class AccessCodeDialogFragment : BaseDialogFragment<AccessCodeDialogFragmentView, AccessCodeDialogFragmentPresenter>(), AccessCodeDialogFragmentView {

    @Inject
    lateinit var presenterAccessCode: AccessCodeDialogFragmentPresenter

    @BindView(R.id.multiStateFrameLayoutAccessCode)
    lateinit var multiStateFrameLayoutAccessCode: MultiStateFrameLayout

    // Chooses between the two description strings; it is set by the Builder and carried through
    // recreation by willSaveVariables.
    private var hasCommunity = false

    // Either supplied by the Builder or created on first use by getEventsSubComponent; the search
    // subcomponent is derived from this one.
    private var eventsSubComponent: EventsSubComponent? = null

    private var searchSubComponent: SearchSubComponent? = null

    // Clearing the old error first keeps a stale message from showing while the new search runs;
    // the presenter answers through showEditTextError or openEventOverview.
    private fun checkValidity() {
        KeyboardUtils.hideKeyboardFrom(baseActivity, textInputAccessCode)
        textInputLayoutAccessCode.error = null
        presenterAccessCode.searchWithAccessCode(textInputAccessCode!!.text.toString())
    }

    private fun closeDialog() {
        KeyboardUtils.hideSoftKeyboard(baseActivity)
        dismiss()
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_dialog_access_code
    }

    override fun initBaseView(): AccessCodeDialogFragment {
        return this
    }

    override fun initPresenter(): AccessCodeDialogFragmentPresenter {
        return presenterAccessCode
    }

    override fun initDialogStyle(): Int {
        return R.style.CarbonDialogFragmentStyle
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutAccessCode
    }

    // The presenter calls this when the code matches an event the user already attends, just
    // before it posts the event that opens the landing screen.
    override fun closeParentScreen() {
        baseActivity!!.finishActivity()
    }

    private fun initViews() {
        textDescription!!.text = if (hasCommunity) ResourceHelper.getString(R.string.access_code_description_with_community) else ResourceHelper.getString(R.string.access_code_description)

        btnSubmit.setOnClickListener { checkValidity() }
        btnCancel.setOnClickListener { closeDialog() }

        textInputAccessCode!!.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                // Re-evaluated on every edit, so clearing the field disables Submit again.
                btnSubmit!!.isEnabled = TextUtilsFrame.isNotEmpty(text)
            }
        })

        textInputAccessCode!!.imeOptions = EditorInfo.IME_ACTION_DONE
        // The soft keyboard's done action arrives with a null event, while a hardware Enter
        // arrives as IME_NULL with both a down and an up event. Acting only on null or ACTION_DOWN
        // submits once per press, and returning true consumes both.
        textInputAccessCode!!.setOnEditorActionListener { _, id, event ->
            if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                if (event == null || event.action == KeyEvent.ACTION_DOWN) checkValidity()
                return@setOnEditorActionListener true
            }
            false
        }
        // Assigning filters replaces any filters already on the field, so the uppercase filter
        // becomes the only one.
        textInputAccessCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    // Appends a holder with the current hasCommunity value; its setter casts the restored value
    // back to Boolean.
    override fun willSaveVariables(): List<VariableHolder> {
        val variables = super.willSaveVariables()
        variables.add(VariableHolder(hasCommunity, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                hasCommunity = input as Boolean
            }
        }))
        return variables
    }

    override fun initDagger() {
        super.initDagger()
        // Injects from the Builder-supplied search subcomponent if there is one; otherwise the
        // getter builds the events and search chain here.
        getSearchSubComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun openEventOverview(event: Event) {
        // The dialog is closed before the overview is added to parentBaseContainerId. The overview
        // gets the same events subcomponent, so both screens share one graph.
        closeDialog()
        addFragmentToParent(parentBaseContainerId, EventOverviewFragment.Builder().event(event).eventId(event.id)
                .isCommunity(EventHelper.isEventCommunity(event))
                .eventsSubComponent(getEventsSubComponent()).build())
    }

    override fun showEditTextError(message: String) {
        textInputLayoutAccessCode!!.error = message
    }

    // Created on first call and cached, so later calls and getSearchSubComponent reuse the same
    // instance.
    private fun getEventsSubComponent(): EventsSubComponent {
        if (eventsSubComponent == null)
            eventsSubComponent = HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule())
        return eventsSubComponent!!
    }

    private fun getSearchSubComponent(): SearchSubComponent {
        if (searchSubComponent == null)
            searchSubComponent = getEventsSubComponent().createSearchSubComponent(SearchModule())
        return searchSubComponent!!
    }

    class Builder : BaseDialogFragment.CoreBuilder<Builder, AccessCodeDialogFragment>() {

        private var searchSubComponent: SearchSubComponent? = null
        private var hasCommunity: Boolean = false
        private var eventsSubComponent: EventsSubComponent? = null
        private var parentBaseContainerId: Int = 0

        fun searchSubComponent(searchSubComponent: SearchSubComponent): Builder {
            this.searchSubComponent = searchSubComponent
            return this
        }

        fun hasCommunity(hasCommunity: Boolean): Builder {
            this.hasCommunity = hasCommunity
            return this
        }

        override fun initClass(): Class<AccessCodeDialogFragment> {
            return AccessCodeDialogFragment::class.java
        }

        fun eventsSubComponent(eventsSubComponent: EventsSubComponent): Builder {
            this.eventsSubComponent = eventsSubComponent
            return this
        }

        /**
         * The activity's container that the event overview opens in.
         */
        fun parentBaseContainerId(parentBaseContainerId: Int): Builder {
            this.parentBaseContainerId = parentBaseContainerId
            return this
        }

        /**
         * The values are plain fields set after the base build. Only hasCommunity is also saved
         * through willSaveVariables, and subcomponents that are null after recreation are rebuilt
         * by the lazy getters.
         */
        override fun build(): AccessCodeDialogFragment {
            val instance = super.build()

            instance.hasCommunity = hasCommunity
            instance.eventsSubComponent = eventsSubComponent
            instance.searchSubComponent = searchSubComponent
            instance.parentBaseContainerId = parentBaseContainerId

            return instance
        }
    }
}
