/*
 * Turns one line of helper output into a presenter event, chosen by the line's first word.
 */
package com.evvino.desktop.checkout

/**
 * Parses bridge-protocol lines from the helper into presenter events. Unknown lines give null.
 */
object HelperLines {
    fun parse(line: String): PresenterEvent? {
        val verb = line.trim().substringBefore(' ')
        // The empty default gives a bare "POPUP" an empty arg, which becomes a null popup target.
        val arg = line.trim().substringAfter(' ', "").trim()
        return when (verb) {
            "LOADED" -> PresenterEvent.PageLoaded
            "POPUP" -> PresenterEvent.Popup(arg.ifEmpty { null })
            "BLOCKED" -> PresenterEvent.Blocked(arg)
            "FAILCODE" -> PresenterEvent.LoadFailed(CheckoutFailCodes.of(arg))
            "NORUNTIME" -> PresenterEvent.RuntimeMissing
            "CANCELHINT" -> PresenterEvent.CancelHint
            "READY" -> PresenterEvent.WindowShown
            else -> null
        }
    }
}
