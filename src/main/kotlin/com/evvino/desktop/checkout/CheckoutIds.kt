/*
 * Reduces identifiers and hosts to restricted forms. clean lowercases, replaces every character
 * outside [a-z0-9_.] with an underscore, then clips, so "Pro Plan!" becomes "pro_plan_" and blank
 * input becomes null. hostOnly returns a lowercase host of 1 to 64 characters or "invalid";
 * newAttemptId is a 32-hex-character random id.
 */
package com.evvino.desktop.checkout

import java.net.URI
import java.util.UUID

object CheckoutIds {
    private val SAFE = Regex("[^a-z0-9_.]")

    /** Closed-world: lowercase [a-z0-9_.] only, clipped; null when nothing survives. */
    fun clean(s: String?, max: Int = 48): String? =
        s?.trim()?.lowercase()?.replace(SAFE, "_")?.take(max)?.ifEmpty { null }

    /** Host/authority ONLY — a full URL never surfaces as a "host". */
    private val HOST_RE = Regex("^[a-z0-9]([a-z0-9.-]*[a-z0-9])?$")
    fun hostOnly(raw: String?): String {
        val s = raw?.trim().orEmpty()
        if (s.endsWith(":")) return "invalid"
        val host = try {
            if ("://" in s) URI(s).host
            else s.substringBefore('/').substringBefore('?').substringBefore('#')
                .substringAfterLast('@').substringBefore(':')
        } catch (_: Exception) { null }
        val h = host?.lowercase().orEmpty()
        return if (h.length in 1..64 && h.matches(HOST_RE)) h else "invalid"
    }

    fun newAttemptId(): String = UUID.randomUUID().toString().replace("-", "")
}
