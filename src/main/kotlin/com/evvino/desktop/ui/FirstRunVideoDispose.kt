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
    private val engineDelegate: MutableState<FxIntroEngine?>,
    private val finishedDelegate: MutableState<Boolean>,
    private val watch: VideoWatch,
    private val nowDelegate: MutableState<*>,
    private val lengthDelegate: MutableState<*>,
    private val back5Delegate: MutableState<*>,
    private val fwd5Delegate: MutableState<*>,
    private val controlsDelegate: MutableState<*>,
) : DisposableEffectResult {
    override fun dispose() {
        Stats.videoLeft = null
        engineDelegate.value?.dispose()
        // Setting finished first keeps a repeated dispose from reporting again.
        if (!finishedDelegate.value) {                          // leaving mid-way = one "left_app"
            finishedDelegate.value = true
            emitFirstRunVideo(watch, nowDelegate, lengthDelegate, back5Delegate, fwd5Delegate, engineDelegate, controlsDelegate, "left_app")
        }
    }
}
