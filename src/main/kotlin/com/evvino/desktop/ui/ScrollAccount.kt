/*
 * Scrolls forward by one fixed 1000 px step; it must run inside a ScrollScope.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.gestures.ScrollScope

// How far the account list scrolls, in px.
private const val ACC_STEP_PX = 1000f

internal suspend fun ScrollScope.scrollAccount() {
  scrollBy(ACC_STEP_PX)
}
