package com.evvino.desktop.checkout

/** Does nothing and returns at once. */
internal suspend fun checkoutNoop() {}
