package com.drarerex.frame.provider.manager.telemetry

/**
 * An event for Telemetry: "screen" or "event" (other types are dropped).
 */
interface TelemetryEvent {
    val eventType: String
}
