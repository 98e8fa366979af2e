package com.evvino.desktop

import com.evvino.core.Api
import com.evvino.core.NextResponse

/** The next-match response; null on failure. */
internal suspend fun fetchNext(): NextResponse? = runCatching { Api().next() }.getOrNull()
