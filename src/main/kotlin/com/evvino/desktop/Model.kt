/*
 * Maps an exception to a user-facing Message, preferring local strings for known error types and
 * one exact message, and otherwise showing the exception's own text.
 */
package com.evvino.desktop

import com.evvino.core.AppError
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.error_signed_out
import com.evvino.desktop.generated.resources.sign_in_not_finished

import org.jetbrains.compose.resources.StringResource

fun messageFor(e: Exception, fallback: StringResource): Message = when {
    e is AppError.SignedOut -> Message.Local(Res.string.error_signed_out)
    e is SignInNotFinished -> Message.Local(Res.string.sign_in_not_finished)
    e.message == AppError.GENERIC -> Message.Local(Res.string.error_generic)
    // Null and blank messages are caught here, so the non-null assertion in the else branch always
    // holds.
    e.message.isNullOrBlank() -> Message.Local(fallback)
    else -> Message.Server(e.message!!)
}
