/*
 * Contract for showing a checkout URL: open suspends until it returns an outcome.
 */
package com.evvino.desktop.checkout

interface CheckoutPresenter {
    val name: String
    fun isAvailable(): Boolean
    fun unavailableReason(): String? = null
    fun setListener(l: PresenterListener?) {}
    suspend fun open(url: String, parent: ParentBounds? = null): CheckoutOutcome
    fun close()
}
