/*
 * A named session whose start and end times Gson reads from snake_case keys, made Serializable for
 * Java serialization.
 */
package com.zalviren.carbon.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConflictedSession(
        val name: String,
        @SerializedName("start_time")
        val startTime: Int,
        @SerializedName("end_time")
        val endTime: Int
) : Serializable
