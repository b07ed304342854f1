/*
 * Wraps a mutable list of ConflictedSession entries in one object.
 */
package com.zalviren.carbon.model.entity

data class ConflictedSessionHolder(
        val conflictedSessionList: ArrayList<ConflictedSession>
)
