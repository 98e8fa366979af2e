package com.evvino.desktop.checkout

/** Injectable timing + side-effect seams for the checkout flow. Defaults are the
 *  production values; tests can substitute compressed values and recorders. */
class LoadingPolicy(
    /** Loading timeout (ms) before falling back; 5 s by default. */
    val loadMillis: Long = 5_000,
    /** Patience sleep — injected so tests can compress waits and record them. */
    val sleep: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) },
    /** Opens a URL in a browser — does nothing by default. */
    val browse: (url: String) -> Unit = { },
    /** Interval (ms) between watch checks; production 3 s. */
    val watchEveryMillis: Long = 3_000,
    /** Safety ceiling (ms) for the browser watch; 30 minutes by default. */
    val browserWatchMillis: Long = 30 * 60_000,
)
