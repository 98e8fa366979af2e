/*
 * The root of the main window's content, and the permissions a tab's loads can be gated on.
 */
package com.evvino.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import com.evvino.desktop.ui.LocalModel

/**
 * Gives the window's [content] the model and sends every link opened from inside the app
 * (the Compose [LocalUriHandler]) to [onOpenLink].
 */
@Composable
fun AppRoot(model: DesktopModel, onOpenLink: (String) -> Unit, content: @Composable () -> Unit) {
    val links = remember(onOpenLink) {
        object : UriHandler {
            override fun openUri(uri: String) = onOpenLink(uri)
        }
    }
    CompositionLocalProvider(LocalUriHandler provides links, LocalModel provides model) {
        content()
    }
}

/** A feature a tab's loads can be gated on (see DesktopModel.gated). */
enum class Permission {
    PAPER_ORDERS,
}
