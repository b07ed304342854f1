/*
 * Asks the user for an access code and passes it to a listener. Builder.build copies the community
 * flag and the listener onto the fragment; the flag only chooses the description text. Submit is
 * enabled while the field has text, and both the submit button and the keyboard done action go
 * through join(). join() closes the dialog first, then hands the typed code to the listener and
 * logs anything the listener throws.
 */
package com.zalviren.carbon.view.home.pages.events.eventcode.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment
import io.intercom.android.sdk.utilities.SimpleTextWatcher
import kotlinx.android.synthetic.main.fragment_dialog_access_code.*

class EventCodeDialogFragment : SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    // Both fields are set only by Builder.build(). They are plain fields, not arguments, so a
    // fragment the system recreates gets the defaults back, and closes (onViewCreated).
    private var isCommunity: Boolean = false

    // Receives the typed code in join(). While it is null, the view closes as soon as it is
    // created.
    private var joinButtonListener: JoinButtonListener? = null

    override fun initDialogStyle() = R.style.CarbonDialogFragmentStyle

    override fun initLayoutId() = R.layout.fragment_dialog_access_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated dialog has no listener to hand the code to, so it closes rather than take one
        if (joinButtonListener == null) {
            dismissAllowingStateLoss()
            return
        }
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        textDescription.text = ResourceHelper.getString(if (isCommunity) R.string.access_code_description_with_community else R.string.access_code_description)

        btnSubmit.setOnClickListener { join() }

        btnCancel.setOnClickListener { dismiss() }

        textInputAccessCode.apply {
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    super.onTextChanged(text, start, before, count)
                    // This runs on every edit, so clearing the field disables submit again.
                    btnSubmit.isEnabled = TextUtilsFrame.isNotEmpty(text)
                }
            })

            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // IME_NULL also arrives for a hardware enter key, while a soft keyboard action
                    // comes with a null event. A key press sends both down and up, so join() runs
                    // only on down. True is returned for both, so the up event is consumed too.
                    when (actionId) {
                        EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
                            if (event == null || event.action == KeyEvent.ACTION_DOWN) join()
                            return true
                        }
                        else -> return false
                    }
                }
            })

            // Setting this array replaces any earlier filters. Typed and pasted letters become
            // upper case, so the listener always gets an upper-case code.
            filters = arrayOf(InputFilter.AllCaps())
        }
    }

    private fun join() {
        // The dialog is dismissed before the listener runs, so a listener that throws (caught and
        // logged below) cannot leave it open.
        dismissAllowingStateLoss()
        val code = textInputAccessCode.text.toString()
        try {
            joinButtonListener?.onJoinClicked(code)
        } catch (e: Exception) {
            Logger.e(TAG, "join: ", e)
        }
    }

    class Builder: BaseDialogFragment.CoreBuilder<Builder, EventCodeDialogFragment>() {
        private var isCommunity: Boolean = false

        private var joinButtonListener: JoinButtonListener? = null

        override fun initClass() = EventCodeDialogFragment::class.java

        fun isCommunity(isCommunity: Boolean): Builder {
            this.isCommunity = isCommunity
            return this
        }

        fun joinButtonListener(joinButtonListener: JoinButtonListener): Builder {
            this.joinButtonListener = joinButtonListener
            return this
        }

        override fun build(): EventCodeDialogFragment {
            val dialog = super.build()

            // Copies the builder's values onto the instance made by super.build(). If
            // joinButtonListener was never called, the dialog closes itself on view creation.
            dialog.isCommunity = isCommunity
            dialog.joinButtonListener = joinButtonListener

            return dialog
        }
    }

    // Implemented by the caller to receive the entered code, already upper-cased by the input
    // filter.
    interface JoinButtonListener {
        fun onJoinClicked(joinCode: String)
    }
}
