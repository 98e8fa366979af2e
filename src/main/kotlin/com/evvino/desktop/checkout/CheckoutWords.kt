/*
 * Holds the fixed user-facing checkout text as compile-time constants, so every screen uses the
 * same wording.
 */
package com.evvino.desktop.checkout

/**
 * The fixed words of the progress surface. ASCII only, no em dashes.
 */
object CheckoutWords {
    const val OPEN_TITLE = "Checkout is open"
    const val OPEN_BODY = "Finish in the Harbor Lane Goods checkout window. This window is waiting."
    const val CONFIRMING = "Checking your purchase with the Harbor Lane Goods server"
    const val CONFIRMED = "Thank you. Your reports are active."
    const val NOT_SEEN = "I have not seen the payment yet. Banks can take a minute."
    const val SIGN_IN = "Sign in to finish. Your purchase is added to your account when you sign in."
    /**
     * Text for when the in-app checkout window cannot be used and the page was sent to the
     * browser.
     */
    const val IN_BROWSER = "The checkout window is not available on this computer. The page opened in your browser instead."
    /**
     * The rest are button labels; the constants above them are status messages.
     */
    const val CLOSE_WINDOW = "Close checkout"
    const val DONE = "Done"
    const val CHECK_AGAIN = "Check again"
    const val SIGN_IN_BUTTON = "Sign in"
}
