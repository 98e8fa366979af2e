/*
 * Forwards checkout events and flushes to Stats.
 */
package com.evvino.desktop.checkout

import com.evvino.desktop.Stats

/** Production sink backed by Stats. */
object StatsCheckoutSink : CheckoutSink {
    override fun send(event: String, props: Map<String, Any?>) {
        // Each map entry becomes one key-to-value pair argument, in map iteration order.
        Stats.track(event, *props.map { (k, v) -> k to v }.toTypedArray())
    }

    override fun flush() = Stats.flush()
}
