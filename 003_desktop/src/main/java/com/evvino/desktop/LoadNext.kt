/*
 * Creates a fresh Api each call and turns every Throwable, cancellation too, into a null result.
 */
package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.NextResponse

/**
 * Fetches the "what to do next" answer through the app client. Null means the
 * fetch failed.
 */
internal suspend fun loadNext(): NextResponse? =
  try {
    Api().next()
  } catch (_: Throwable) {
    null
  }
