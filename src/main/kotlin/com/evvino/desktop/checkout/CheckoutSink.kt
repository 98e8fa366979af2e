/*
 * Receives checkout telemetry events; flush does nothing unless an implementation overrides it.
 */
package com.evvino.desktop.checkout

/** Telemetry event sink; [None] drops everything. */
fun interface CheckoutSink {
    fun send(event: String, props: Map<String, Any?>)
    fun flush() {}
    companion object { val None: CheckoutSink = CheckoutSink { _, _ -> } }
}
