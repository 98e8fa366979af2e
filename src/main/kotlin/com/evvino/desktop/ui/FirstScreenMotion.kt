/*
 * Timing math for the first screen, turning elapsed seconds into a chart index, fade progress and
 * orbiter angles.
 */
package com.evvino.desktop.ui

/** Timing for the first screen: one time value drives both the chart cycle and every orbiter's angle.
 *  No Compose inside.*/
object FirstScreenMotion {
    const val CHART_SECONDS = 2.6f   // one cycle: the chart draws on once
    const val FADE_SECONDS = 1.4f    // length of the crossfade at the start of each cycle

    /** The plot band in the chart, Y as fractions of its height, top to bottom. */
    val PLOT = floatArrayOf(0.0f, 0.10f, 0.95f, 0.955f)

    const val CHART_OPACITY = 0.55f  // opacity of the chart (0..1)

    /** An orbiter's angle (deg): the ring's start angle, an even spread by index, plus the ring's
     *  `degPerSec` spin over time. */
    fun angleDeg(ring: OrbitRing, index: Int, t: Float): Float =
        ring.startDeg + (360f * index) / ring.items.size + ring.degPerSec * t

    /** Which chart (index mod count) is current at a given time, and how far its fade-in has come (0→1). */
    fun chartAt(t: Float, count: Int): Pair<Int, Float> {
        // With no charts, this returns index 0 at full fade and avoids a modulo by zero.
        if (count <= 0) return 0 to 1f
        val step = (t / CHART_SECONDS).toInt()
        // Fade is the time into the current cycle divided by FADE_SECONDS, capped at 1. At t = 6,
        // step is 2 and (6 - 5.2) / 1.4 ≈ 0.57.
        val fade = ((t - step * CHART_SECONDS) / FADE_SECONDS).coerceIn(0f, 1f)
        // Steps wrap over the charts: with count 3, step 2 picks chart 2 and step 3 picks chart 0.
        return (step % count) to fade
    }
}
