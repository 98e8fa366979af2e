/*
 * Cleans up the first-run video when its effect ends: it clears Stats.videoLeft, disposes the
 * engine and, if playback had not finished, reports it once as left_app.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.evvino.core.VideoWatch
import com.evvino.desktop.Stats

/**
 * Holds the video screen's shared state, so dispose can read and change it.
 */
class FirstRunVideoDispose(
    private val engine: MutableState<FxIntroEngine?>,
    private val finished: MutableState<Boolean>,
    private val watch: VideoWatch,
    private val now: MutableState<*>,
    private val length: MutableState<*>,
    private val back5: MutableState<*>,
    private val fwd5: MutableState<*>,
    private val controls: MutableState<*>,
) : DisposableEffectResult {
    override fun dispose() {
        Stats.videoLeft = null
        engine.value?.dispose()
        // Setting finished first keeps a repeated dispose from reporting again.
        if (!finished.value) {                          // leaving mid-way = one "left_app"
            finished.value = true
            emitFirstRunVideo(watch, now, length, back5, fwd5, engine, controls, "left_app")
        }
    }
}
