/*
 * Builds an UpdateRemoveReminderHandler from the string extras of a Bundle. session_ids and
 * sessions are JSON arrays decoded with the app's Gson, type must parse to zero or more, and
 * component_id is read as a Long. Both list properties have private setters, so fromBundle is the
 * only place they are filled.
 */
package com.zalviren.carbon.provider.service.remote.fcm

import android.os.Bundle

import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.SessionUpdate
import com.google.gson.reflect.TypeToken
import com.drarerex.frame.provider.helper.BreadcrumbHelper

class UpdateRemoveReminderHandler(val type: Int, val componentId: Long) {

    /**
     * Decoded from session_ids, but replaced by the ids of sessionUpdateList when sessions decodes
     * to a non-empty list.
     */
    var sessionIds: List<Long> = listOf()
        private set

    var sessionUpdateList: List<SessionUpdate> = listOf()
        private set

    companion object {

        private var TAG = UpdateRemoveReminderHandler::class.java.simpleName

        @JvmStatic
        fun fromBundle(extras: Bundle?): UpdateRemoveReminderHandler? {
            if (extras != null) {
                val ids = extras.getString("session_ids", "")
                val sessions = extras.getString("sessions", "")
                // A missing or non-numeric type reads as -1.
                val type = extras.getString("type", "-1").toIntOrNull() ?: -1
                val componentId = extras.getString("component_id", "-1").toLong()

                // Returns null unless at least one list string is non-empty and type is zero or
                // more. For example, type "2" with session_ids "[5]" and empty sessions passes.
                if ((ids.isNotEmpty() || sessions.isNotEmpty()) &&
                        type > -1) {
                    val updateRemoveReminder = UpdateRemoveReminderHandler(type, componentId)

                    try {
                        val gson = CarbonApp.getInstance().appComponent.gson()
                        if (ids.isNotEmpty()) {
                            val temp = gson.fromJson<List<Long>>(ids, object : TypeToken<List<Long>>() {}.type)
                            if (!temp.isNullOrEmpty()) {
                                updateRemoveReminder.sessionIds = temp
                            }
                        }

                        if (sessions.isNotEmpty()) {
                            val updateSessionsList = gson.fromJson<List<SessionUpdate>>(sessions, object : TypeToken<List<SessionUpdate>>() {}.type)
                            if (!updateSessionsList.isNullOrEmpty()) {
                                updateRemoveReminder.sessionUpdateList = updateSessionsList
                                // Replaces any ids decoded from session_ids. With session_ids
                                // [1,2] and sessions holding ids 7 and 9, sessionIds ends as [7,
                                // 9].
                                val listIds = ArrayList<Long>(updateSessionsList.size)
                                updateSessionsList.forEach { listIds.add(it.id) }
                                updateRemoveReminder.sessionIds = listIds
                            }
                        }
                    } catch (e: Exception) {
                        // A Gson failure is only logged, and the handler is still returned with
                        // whatever lists were set before the failure.
                        BreadcrumbHelper.logError(TAG, "fromBundle: ", e)
                    }

                    return updateRemoveReminder
                }
            }
            return null
        }
    }


}
