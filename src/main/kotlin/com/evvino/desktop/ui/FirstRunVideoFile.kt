/*
 * Decides whether the first-run video can be shown, checking the OS name once and asking
 * VideoStore for the ready file.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.VideoStore

/** The first-run video file the platform player can open (null when it is not ready or the OS cannot play it). */
object FirstRunVideoFile {
    private val osSupportsVideo: Boolean = run {
        val os = System.getProperty("os.name").orEmpty().lowercase()
        os.contains("mac") || os.contains("win") // only macOS and Windows play the video
    }

    val available: Boolean get() = osSupportsVideo && VideoStore.ready() != null   // the platform can play it and the file is ready

    /**
     * Unlike available, this returns the file itself, and VideoStore is only asked on macOS or
     * Windows.
     */
    fun extract(): java.io.File? = if (osSupportsVideo) VideoStore.ready() else null
}
