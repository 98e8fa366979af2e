/*
 * Clears a copied flag 2.5 seconds after the suspended call starts.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetCopiedAfterDelay(copied: MutableState<Boolean>) {
    delay(2500)
    copied.value = false
}
