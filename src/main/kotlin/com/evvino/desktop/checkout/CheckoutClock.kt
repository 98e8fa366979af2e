package com.evvino.desktop.checkout

/** Wall-clock source in milliseconds. */
internal val checkoutClock: () -> Long = System::currentTimeMillis
