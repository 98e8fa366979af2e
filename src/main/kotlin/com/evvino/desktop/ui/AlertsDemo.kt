/*
 * Drives the alert animation from one Animatable clock that runs linearly from 0 to
 * AlertsTimeline.TOTAL. The AlertsTimeline beat functions read ms to work out each element's
 * state. replay only bumps the run state, so whatever observes run must call play again.
 */
package com.evvino.desktop.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The alert's loop on a single continuous clock. One pass runs through the whole timeline and
 * then stops rather than running forever.
 */
class AlertsDemo {
    /** Bumping this restarts the whole sequence. */
    var run by mutableStateOf(0)
        private set

    val clock: Animatable<Float, AnimationVector1D> = Animatable(0f)

    fun replay() { run += 1 }

    /** Run one pass of the timeline, then stop. The value is the running clock (ms). */
    suspend fun play() {
        // Resetting first makes a replay start from zero rather than from the finished 5400.
        clock.snapTo(0f)
        // The duration equals the target value (5400 ms to reach 5400f), so the clock value tracks
        // elapsed milliseconds one to one.
        clock.animateTo(
            targetValue = AlertsTimeline.TOTAL,
            animationSpec = tween(
                durationMillis = AlertsTimeline.TOTAL.toInt(),
                easing = LinearEasing // the keyframe easings live in the beat functions, not here
            )
        )
    }

    val ms: Float get() = clock.value
}
