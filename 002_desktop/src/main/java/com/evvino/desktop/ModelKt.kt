/*
 * Turns an exception into a Message. Known app errors and one exact server text map to bundled
 * resources, a blank message maps to the caller's fallback, and any other text is passed through
 * as sent.
 */
@file:JvmName("ModelKt")

package com.evvino.desktop

import com.evvino.core.AppError
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.error_signed_out
import com.evvino.desktop.generated.resources.sign_in_not_finished

import org.jetbrains.compose.resources.StringResource

/** Maps an exception to a message the UI can show. */
fun messageFor(e: Exception, fallback: StringResource): Message = when {
    e is AppError.SignedOut -> Message.Local(Res.string.error_signed_out)
    e is SignInNotFinished -> Message.Local(Res.string.sign_in_not_finished)
    // This is an exact string match, so any change in wording or punctuation falls through to the
    // later branches.
    e.message == "Something went wrong. Try again in a minute." -> Message.Local(Res.string.error_generic)
    // Null and blank are caught here, so the `!!` in the next branch cannot fail.
    e.message.isNullOrBlank() -> Message.Local(fallback)
    else -> Message.Server(e.message!!)
}
