/*
 * Hosts the poll screen for one component. initExtras reads the ids from the launching intent, and
 * onActivityCreated then puts a PollingToolbarFragment carrying them into framePolling, or shows a
 * toast and finishes when componentId is missing. The nested Builder writes the extras under the
 * same three keys that initExtras reads, so the keys in both places must match. willSaveVariables
 * registers each id with a setter that writes it back into its field.
 */
package com.zalviren.carbon.view.event.polling

import android.content.Intent
import android.os.Bundle

import com.zalviren.carbon.R
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityPresenter
import com.drarerex.frame.view.activity.BaseActivityView
import com.drarerex.frame.view.activity.SimpleActivity

class PollingNestActivity : SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>>() {
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // getLong returns -1 for an absent key or a null extra, so after this the session and
        // live stream ids hold -1 rather than null; a missing componentId stays null.
        componentId = extras.get("componentId") as? Long
        sessionId = extras.getLong("sessionId", -1)
        liveStreamId = extras.getLong("liveStreamId", -1)

    }

    override fun initLayoutId(): Int = R.layout.activity_polling_nest
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing componentId extra arrives here as null, so it fails this check.
        if (componentId != null) {
            // componentId was checked just above, and sessionId and liveStreamId go on as
            // initExtras left them, so an intent carrying only componentId 5 gives the toolbar
            // fragment 5, -1 and -1.
            replaceFragment(R.id.framePolling, PollingToolbarFragment.Builder()
                    .componentId(componentId!!).sessionId(sessionId).liveStreamId(liveStreamId).build())
        } else {
            showToast(R.string.error_generic)
            finishActivity()
        }
    }

    /**
     * One holder per id follows those from the base class, and each setter casts its input back to
     * Long before storing it in the matching field.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolders: MutableList<VariableHolder> = super.willSaveVariables()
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
     * Collects the ids for the launch intent, and addExtras copies them into it.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, PollingNestActivity>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        /**
         * Ids left unset stay null, are put as null extras, and are read back by initExtras as
         * null for componentId and -1 for the others.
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

        override fun initClass(): Class<PollingNestActivity> = PollingNestActivity::class.java

        /**
         * For example, Builder().componentId(5).sessionId(9) puts 5, 9 and a null liveStreamId,
         * which initExtras reads back as 5, 9 and -1.
         */
        override fun addExtras(extras: Intent): Intent {
            val intent = super.addExtras(extras)
            intent.putExtra("componentId", componentId)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("liveStreamId", liveStreamId)
            return intent
        }
    }
}
