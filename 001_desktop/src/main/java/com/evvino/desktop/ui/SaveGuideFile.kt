/*
 * Runs one fetch-and-save round, keeping the getting flag up throughout and putting any error
 * message into fileFailure.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState

import com.evvino.core.GuideInfo
import com.evvino.desktop.GuideShelf

import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/** Fetches a guide file and saves it where the user chooses; asks for a location each time. */
internal suspend fun saveGuideFile(
    shelf: GuideShelf,
    g: GuideInfo,
    generic: String,
    getting: MutableState<Boolean>,
    fileFailure: MutableState<String?>,
) {
    getting.value = true
    // Clears the previous error before the new attempt.
    fileFailure.value = null
    try {
        val bytes = shelf.file(g)
        // With no owner frame, showing this modal save dialog blocks until it closes, so dlg.file
        // is read afterward.
        val dlg = FileDialog(null as Frame?, g.file.name, FileDialog.SAVE)
        dlg.file = g.file.name
        dlg.isVisible = true
        val chosen = dlg.file
        // Null means the user cancelled, and the fetched bytes are dropped.
        if (chosen != null) {
            File(dlg.directory, chosen).writeBytes(bytes)
        }
    } catch (e: Exception) {
        // An exception without a message shows the generic text instead.
        fileFailure.value = e.message ?: generic
    }
    getting.value = false
}
