/*
 * Sealed, so an exhaustive when must cover each reason; Levels and Symbol carry the market or
 * symbol that prompted the press.
 */
package com.evvino.desktop.ui

// What a Pro-gated button in the desktop app was pressed for.
sealed interface DesktopReason {
    data object General: DesktopReason
    data class Levels(val market: String): DesktopReason
    data class Symbol(val symbol: String): DesktopReason
    data object Alerts: DesktopReason
    data object MenuBar: DesktopReason
    data object Sync: DesktopReason
    data object Lock: DesktopReason
}
