/*
 * Fetches a Pine script for a code through model.api.pine and derives a file name from the
 * script's indicator title. It then asks for a destination in a native AWT save dialog and writes
 * the script there. A failed fetch or write sets a generic local error message, and success stores
 * the written file's name in saved.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Message
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.pine_export
import org.jetbrains.compose.resources.getString
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

// Download the pine script and save it through a native save dialog. The
// file-dialog call runs after a suspension
internal suspend fun pineExport(
    code: String,
    model: DesktopModel,
    saved: MutableState<String?>,
) {
    // Any exception from the fetch, or a null result, counts as failure.
    val pine =
        runCatching { model.api.pine(code) }.getOrNull()
            ?: run {
                model.message = Message.Local(Res.string.error_generic)
                return
            }
    // For example, indicator("Sample Vendor Gold Levels" gives gold-levels. Runs of other
    // characters become one hyphen, edge hyphens are trimmed, and no match falls back to the
    // lowercased code.
    val name =
        Regex("indicator\\(\"Sample Vendor ([^\"]+)\"").find(pine)
            ?.groupValues?.get(1)
            ?.lowercase()
            ?.replace(Regex("[^a-z0-9]+"), "-")
            ?.trim('-') ?: code.lowercase()
    val dialog =
        FileDialog(null as Frame?, getString(Res.string.pine_export), FileDialog.SAVE).apply {
            file = "sample-vendor-$name.pine"
        }
    // The modal dialog blocks here until the user closes it.
    dialog.isVisible = true
    // A null directory or file means the user cancelled, so nothing is written or reported.
    val path = dialog.directory ?: return
    val fileName = dialog.file ?: return
    val target = File(path, fileName)
    runCatching { target.writeText(pine) }.onSuccess { saved.value = target.name }
        .onFailure { model.message = Message.Local(Res.string.error_generic) }
}
