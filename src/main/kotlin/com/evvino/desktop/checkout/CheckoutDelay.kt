/*
 * Suspends the caller for the given milliseconds without blocking a thread.
 */
package com.evvino.desktop.checkout

internal suspend fun checkoutDelay(millis: Long): Unit = kotlinx.coroutines.delay(millis)
