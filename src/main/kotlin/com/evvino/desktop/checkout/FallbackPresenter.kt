/*
 * Wraps two checkout presenters as one that prefers the primary and drops to the fallback. Name,
 * availability and reason are worked out again from primary.isAvailable() on each call. The
 * listener is passed to both presenters, so events from whichever one runs reach the same place.
 */
package com.evvino.desktop.checkout

/**
 * Presents with [primary] when it is available. When it is not, or it returns Failed or
 * Unavailable, the [fallback] opens the link instead; a failed primary is first reported as
 * [PresenterEvent.FellBack].
 */
class FallbackPresenter(
    private val primary: CheckoutPresenter,
    private val fallback: CheckoutPresenter,
) : CheckoutPresenter {

    val primaryPresenter: CheckoutPresenter get() = primary
    /**
     * Gives the fallback's name whenever the primary is unavailable, even if the fallback is
     * unavailable too.
     */
    override val name: String get() = if (primary.isAvailable()) primary.name else fallback.name
    override fun isAvailable(): Boolean = primary.isAvailable() || fallback.isAvailable()

    /**
     * Volatile so a listener set on one thread is seen by open running on another.
     */
    @Volatile
    private var listener: PresenterListener? = null

    override fun setListener(l: PresenterListener?) {
        listener = l
        primary.setListener(l)
        fallback.setListener(l)
    }

    /**
     * Null while the primary is available; otherwise the primary's own reason.
     */
    override fun unavailableReason(): String? =
        if (primary.isAvailable()) null else primary.unavailableReason()

    override suspend fun open(url: String, parent: ParentBounds?): CheckoutOutcome {
        if (primary.isAvailable()) {
            val r = primary.open(url, parent)
            // Any other outcome, including OpenedExternally, is returned as it is.
            if (r != CheckoutOutcome.Failed && r != CheckoutOutcome.Unavailable) return r
            // Primary failed: report it, then fall back.
            listener?.on(PresenterEvent.FellBack(primary.unavailableReason() ?: "error"))
        }
        // Runs without checking fallback.isAvailable(), and its result is returned unchanged.
        return fallback.open(url, parent)
    }

    override fun close() {
        primary.close()
        fallback.close()
    }
}
