/*
 * Maps free-form failure reasons onto a fixed code set after trimming and lowercasing; null and
 * anything unlisted become unknown.
 */
package com.evvino.desktop.checkout

object CheckoutFailCodes {
    val ALL = setOf("timeout", "dns", "tls", "http_error", "refused_url",
                    "helper_exit", "no_window", "unknown")

    /** Closed-world guard; everything else (incl. raw exception text) → unknown. */
    fun of(s: String?): String = s?.trim()?.lowercase().let { if (it in ALL) it!! else "unknown" }
}
