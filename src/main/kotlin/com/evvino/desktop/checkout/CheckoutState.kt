/*
 * Names each state the checkout progress surface can show; no transitions between them are defined
 * here.
 */
package com.evvino.desktop.checkout

/**
 * The checkout window's visible state.
 */
enum class CheckoutState {
    Idle,
    WindowOpen,
    Confirming,
    Confirmed,
    NotSeenYet,
    SignInToFinish,
    OpenedInBrowser,
    Loading,
    ReloadNeeded,
    Reloading,
    BrowserWatching,
}
