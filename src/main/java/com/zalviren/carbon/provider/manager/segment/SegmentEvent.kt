/*
 * Telemetry event carrying an action key and a name. eventType reports the mutable type, which is
 * "event" by default. Properties can be attached after construction.
 */
package com.zalviren.carbon.provider.manager.segment

import com.drarerex.frame.provider.manager.telemetry.TelemetryEvent

open class SegmentEvent(
    val actionKey: String,
    val name: String
) : TelemetryEvent {

    var type = "event"
    open val eventName: String
        get() = name
    override val eventType: String
        get() = type
    val category: String? = null
    var properties: MutableMap<String, Any?>? = null
    val contexts: Map<String, Any>? = null
    val integrations: Map<String, Any>? = null
}
