/*
 * Presents checkout by handing the link to the system browser; it is always available and holds no
 * window to close.
 */
package com.evvino.desktop.checkout

/**
 * Opens the system browser and reports [CheckoutOutcome.OpenedExternally]. Links that are not
 * https fail.
 */
class ExternalBrowserPresenter(private val browse: (String) -> Unit) : CheckoutPresenter {
    override val name: String = "external-browser"

    /**
     * Always true, so this presenter can always serve as a last resort.
     */
    override fun isAvailable(): Boolean = true

    override suspend fun open(url: String, parent: ParentBounds?): CheckoutOutcome {
        if (!url.startsWith("https://")) return CheckoutOutcome.Failed
        browse(url)
        return CheckoutOutcome.OpenedExternally
    }

    /**
     * Nothing to close, because this presenter owns no window.
     */
    override fun close() {}
}
