/*
 * Builds a new Api per call, and any Throwable, cancellation included, is swallowed and returned
 * as null.
 */
package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.Market

/**
 * Fetches the market list through the app client. Null means the fetch failed.
 */
internal suspend fun loadMarkets(): List<Market>? =
  try {
    Api().markets()
  } catch (_: Throwable) {
    null
  }
