/*
 * Maps a millisecond reading of the demo clock to each animated element's state, using span to
 * turn a window of the clock into a clamped 0..1 progress. The count runs from 400 to 3400, the
 * chart and ring fade from 3400 to 4100, the banner eases in from 4300 to 4750, and the replay
 * control fades in from 4900 to 5300, all within TOTAL. seconds scales progress onto 5..0: at 1900
 * ms progress is 0.5, so 2.5 rounds up to 3.
 */
package com.evvino.desktop.ui

import kotlin.math.ceil

/**
 * The alert's loop, in milliseconds on one continuous clock. Each beat is read as a 0→1 progress
 * over its own window of the clock.
 */
object AlertsTimeline {
    // Hold before the count starts.
    const val HOLD = 400f
    // The countdown's duration.
    const val COUNT = 3000f
    // When the count ends; the chart and the ring fade from here.
    private val countEnd = HOLD + COUNT
    /**
     * This fade ends at 4100, before the banner starts at 4300.
     */
    const val CHART_FADE = 700f

    // The banner's and the replay control's beats.
    const val BANNER_AT = 4300f
    const val BANNER = 450f
    /**
     * The replay fade ends at 5300, 100 ms before the clock stops.
     */
    const val REPLAY_AT = 4900f
    const val REPLAY = 400f

    // Length of the whole loop.
    const val TOTAL = 5400f

    /**
     * Drains linearly to 0 at count end; halfway through it is 0.07.
     */
    const val BLUE_START = 0.14f      // blue ring share at rest
    /**
     * chartAlpha is 0.30 + 0.70 × progress, so at 3750 ms the progress is 0.5 and the opacity is
     * 0.65.
     */
    const val CHART_FAINT = 0.30f     // chart opacity floor before the reveal (never zero)

    /** A 0→1 parameter of the clock over [start..start+length], clamped at both ends. */
    private fun span(ms: Float, start: Float, length: Float): Float =
        ((ms - start) / length).coerceIn(0f, 1f)

    /** The countdown's progress over its own [COUNT] duration. */
    fun count(ms: Float): Float = span(ms, HOLD, COUNT)

    /** Seconds left on the countdown, ceil'd — reads 5,4,3,2,1,0. */
    fun seconds(ms: Float): Int =
        ceil(5f * (1f - count(ms)) - 0.0001f).toInt().coerceIn(0, 5)

    /** The clock face, 0:00:SS. */
    fun clock(ms: Float): String = "0:00:%02d".format(seconds(ms))

    /** The blue ring's share, draining as the count runs. */
    fun blue(ms: Float): Float = BLUE_START * (1f - count(ms))

    /** Chart opacity, rising from [CHART_FAINT] to full after the count ends. */
    fun chartAlpha(ms: Float): Float = CHART_FAINT + (1f - CHART_FAINT) * span(ms, countEnd, CHART_FADE)

    /** Ring opacity, fading out after the count ends. */
    fun ringAlpha(ms: Float): Float = 1f - span(ms, countEnd, CHART_FADE)

    /** The banner's arrival, eased out (cubic). */
    fun banner(ms: Float): Float {
        val p = span(ms, BANNER_AT, BANNER)
        // Cubic ease-out: at p = 0.5 the result is 1 − 0.125 = 0.875, so most of the motion
        // happens early.
        return 1f - (1f - p) * (1f - p) * (1f - p)
    }

    /** The replay control fading in. */
    fun replayAlpha(ms: Float): Float = span(ms, REPLAY_AT, REPLAY)
}
