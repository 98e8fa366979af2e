package com.evvino.desktop

/**
 * Turns the four toggles back on and copies every other saved field unchanged.
 */
private fun resetSaved(it: Saved) =
    it.copy(
        countdown = true, batteryGuard = true, alertFree = true, alertPro = true,
    )

/**
 * Replaces regionExchanges with US and AT entries that hold empty lists.
 */
private fun withRegionMap(it: Saved) =
    it.copy(regionExchanges = mapOf("US" to listOf(), "AT" to listOf()))
