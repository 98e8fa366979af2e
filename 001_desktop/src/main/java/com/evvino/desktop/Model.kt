package com.evvino.desktop

import com.evvino.core.AppError
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.error_generic
import com.evvino.desktop.generated.resources.error_signed_out
import com.evvino.desktop.generated.resources.sign_in_not_finished
import org.jetbrains.compose.resources.StringResource

/** Maps an error to a status message: known cases get a translated resource, otherwise the error's own text or [fallback]. */
internal fun messageFor(
    e: Exception,
    fallback: StringResource,
): Message =
    when {
        e is AppError.SignedOut -> Message.Local(Res.string.error_signed_out)
        e is SignInNotFinished -> Message.Local(Res.string.sign_in_not_finished)
        // Matching this exact English sentence swaps it for the translated generic error; any
        // wording change elsewhere breaks the match.
        e.message == "Something went wrong. Try again in a minute." -> Message.Local(Res.string.error_generic)
        // Checked before the else branch, so the `!!` below never sees null.
        e.message.isNullOrBlank() -> Message.Local(fallback)
        else -> Message.Server(e.message!!)
    }
