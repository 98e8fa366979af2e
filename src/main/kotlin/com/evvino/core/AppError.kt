package com.evvino.core

/** Failures the callers tell apart. */
sealed class AppError(message: String?) : Exception(message) {
    /** The server no longer accepts the session. */
    class SignedOut : AppError("Signed out.")

    /** The server refused; the message is its own text, shown to the user. */
    class Server(message: String) : AppError(message)

    companion object {
        /** The sentence the UI swaps for its translated generic error. */
        const val GENERIC = "Something went wrong. Try again in a minute."
    }
}
