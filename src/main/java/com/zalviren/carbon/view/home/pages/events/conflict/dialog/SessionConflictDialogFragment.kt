/*
 * Shows a dialog listing conflicting sessions under a title and description, with a done button
 * that closes it. The Builder copies its values onto the fragment after the base build,
 * onViewCreated binds them to the layout's views, and willSaveVariables hands each value over
 * together with a setter that writes it back. The time zone has to be set before the list is
 * bound, because the adapter receives it only when it is created.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.provider.widget.SessionConflictItemDecoration
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter.SessionConflictAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_dialog_session_conflict.*
import java.util.concurrent.TimeUnit

class SessionConflictDialogFragment : SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    private var dialogTitle: String? = null
    private var dialogDescription: String? = null
    /**
     * When null, no adapter or divider is attached and the list stays empty.
     */
    private var sessionList: ArrayList<ConflictedSession>? = null
    private var timeZone: String? = null

    // dismisses the dialog after a short delay on the main thread
    private fun executeDoneClick() {
        val observer = object : FrameCompletableObserver() {
            override fun onComplete() {
                super.onComplete()
                dismiss()
            }
        }
        // The 300 ms timer fires on the main thread, where dismiss runs. Registering the observer
        // ties the pending timer to this fragment's disposables.
        Completable.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(observer)
        addDisposable(observer)
    }

    private fun initSessionList(sessions: ArrayList<ConflictedSession>) {

        // The adapter takes the time zone once, at construction, so a later change to timeZone
        // does not reach it.
        val adapter = SessionConflictAdapter(timeZone)
        adapter.swapItems(sessions)

        val itemDecoration = SessionConflictItemDecoration(ResourceHelper.getDrawable(R.drawable.bg_session_conflict_recycler_divider_item))
        recyclerSessionList.addItemDecoration(itemDecoration)
        recyclerSessionList.adapter = adapter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_dialog_session_conflict
    }

    /**
     * Must run after the view exists, because the synthetic properties title, description, btnDone
     * and recyclerSessionList are looked up in the inflated layout.
     */
    private fun initViews() {
        sessionList?.let {
            initSessionList(it)
        }

        // A title or description never set on the Builder stays null here.
        title.text = dialogTitle
        description.text = dialogDescription

        btnDone.setOnClickListener {
            executeDoneClick()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds one holder per field to the base list, pairing the current value with a setter that
     * casts the restored value back to its type. The casts assume each value comes back as the
     * same type it was saved with.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val v = super.willSaveVariables()
        v.add(VariableHolder(dialogTitle, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                dialogTitle = input as String
            }
        }))
        v.add(VariableHolder(dialogDescription, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                dialogDescription = input as String
            }
        }))
        v.add(VariableHolder(sessionList, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                sessionList = input as ArrayList<ConflictedSession>
            }
        }))
        v.add(VariableHolder(timeZone, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                timeZone = input as String
            }
        }))
        return v
    }


    /**
     * Collects values through chained setters, each of which returns the same Builder; any value
     * that is not set stays null.
     */
    class Builder : BaseDialogFragment.CoreBuilder<SessionConflictDialogFragment.Builder, SessionConflictDialogFragment>() {
        private var title: String? = null
        private var description: String? = null
        private var sessionList: ArrayList<ConflictedSession>? = null
        private var timeZone: String? = null

        override fun initClass(): Class<SessionConflictDialogFragment> {
            return SessionConflictDialogFragment::class.java
        }

        fun setSessionList(sessionList: ArrayList<ConflictedSession>): SessionConflictDialogFragment.Builder {
            this.sessionList = sessionList
            return this
        }

        fun setTimezone(timeZone: String): SessionConflictDialogFragment.Builder {
            this.timeZone = timeZone
            return this
        }

        fun setDescription(description: String): SessionConflictDialogFragment.Builder {
            this.description = description
            return this
        }

        fun setTitle(title: String): SessionConflictDialogFragment.Builder {
            this.title = title
            return this
        }

        override fun build(): SessionConflictDialogFragment {
            // The base build supplies the instance, and the four values are then assigned directly
            // to its private fields.
            val dialogFragment = super.build()

            dialogFragment.sessionList = sessionList
            dialogFragment.timeZone = timeZone
            dialogFragment.dialogTitle = this.title
            dialogFragment.dialogDescription = this.description

            return dialogFragment
        }
    }
}
