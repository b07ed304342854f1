/*
 * Hosts a QAToolbarFragment for one component, passing along component, session and live-stream
 * ids. Its Builder writes these ids as intent extras, and initExtras reads them back under the
 * same keys. onActivityCreated shows the fragment only when a component id is present; otherwise
 * it shows a toast and finishes. willSaveVariables keeps the three ids across recreation.
 */
package com.zalviren.carbon.view.event.qanda

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityPresenter
import com.drarerex.frame.view.activity.BaseActivityView
import com.drarerex.frame.view.activity.SimpleActivity

class QANestActivity : SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>>(),
    BaseActivityView {

    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)

        // getLong never yields null: a missing extra becomes -1, which componentId maps back to
        // null.
        componentId = extras.getLong("componentId", -1).takeIf { it != -1L }
        // Unlike componentId, these two keep -1 when the extra is missing and pass it to the
        // fragment builder unchanged.
        sessionId = extras.getLong("sessionId", -1)
        liveStreamId = extras.getLong("liveStreamId", -1)
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_q_a_nest
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A local copy lets Kotlin smart-cast the mutable property to a non-null Long for the
        // builder call.
        val componentId = componentId
        // Catches extras never being read as well as a missing or unset component id.
        if (componentId != null) {
            replaceFragment(
                R.id.frame_q_a_nest,
                QAToolbarFragment.Builder()
                    .componentId(componentId)
                    .sessionId(sessionId)
                    .liveStreamId(liveStreamId)
                    .build()
            )
        } else {
            showToast(R.string.error_generic)
            finishActivity()
        }
    }

    /**
     * Each setter casts the restored value back to Long, mirroring the fields' types.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val v = super.willSaveVariables()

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

    class Builder() : BaseActivity.CoreBuilder<QANestActivity.Builder, QANestActivity>() {

        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        /**
         * The keys here must match the ones read in initExtras. An id never set is written as
         * null, and getLong then returns its -1 default.
         */
        override fun addExtras(extras: Intent?): Intent {
            val intent = super.addExtras(extras)

            intent.putExtra("componentId", componentId)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("liveStreamId", liveStreamId)

            return intent
        }

        override fun initClass(): Class<QANestActivity> {
            return QANestActivity::class.java
        }

        /**
         * Setters accept only non-null ids; skipping one leaves its field null.
         */
        fun componentId(componentId: Long): Builder {
            this.componentId = componentId

            return this
        }

        fun sessionId(sessionId: Long): Builder {
            this.sessionId = sessionId

            return this
        }

        fun liveStreamId(liveStreamId: Long): Builder {
            this.liveStreamId = liveStreamId

            return this
        }

    }
}
