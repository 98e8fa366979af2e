package com.evvino.desktop

import org.jetbrains.compose.resources.StringResource

/** A status line that either names a translated resource or echoes a server's own sentence. */
internal sealed interface Message {
    /**
     * Resolved against the current locale when shown.
     */
    data class Local(
        val res: StringResource,
    ) : Message

    /**
     * Shown verbatim, untranslated.
     */
    data class Server(
        val text: String,
    ) : Message
}
