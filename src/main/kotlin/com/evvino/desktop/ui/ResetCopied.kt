/*
 * Suspends for 2.5 seconds and then clears the copied flag.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun resetCopied(copied: MutableState<Boolean>) {
  delay(2500)
  copied.value = false
}
