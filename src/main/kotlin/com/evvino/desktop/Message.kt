/*
 * A message's text comes either from a bundled string resource or verbatim from a server.
 */
package com.evvino.desktop

import org.jetbrains.compose.resources.StringResource

sealed interface Message {
    data class Local(val res: StringResource) : Message
    data class Server(val text: String) : Message
}
