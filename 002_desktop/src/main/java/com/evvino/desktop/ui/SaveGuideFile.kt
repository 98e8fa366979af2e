/*
 * Downloads the guide's bytes first, then shows a save dialog and writes them, reporting progress
 * and errors through the passed states.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.core.GuideInfo
import com.evvino.desktop.GuideShelf
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/** Fetches a guide file, then lets the user save it. */
suspend fun saveGuideFile(shelf: GuideShelf, g: GuideInfo, generic: String, getting: MutableState<Boolean>, fileFailure: MutableState<String?>) {
    getting.value = true
    // Clears any earlier error before this attempt.
    fileFailure.value = null
    try {
        val bytes = shelf.file(g)
        val d = FileDialog(null as Frame?, g.file.name, FileDialog.SAVE)
        d.file = g.file.name
        d.isVisible = true
        // A cancelled dialog leaves file null, so nothing is written.
        d.file?.let { File(d.directory, it).writeBytes(bytes) }
    } catch (t: Exception) {
        fileFailure.value = t.message ?: generic
    }
    getting.value = false
}
