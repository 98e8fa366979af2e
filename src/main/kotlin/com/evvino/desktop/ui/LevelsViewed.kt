/*
 * Records a symbol_viewed event with the symbol as its format, only when open and the symbol is
 * non-null and non-empty.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.Stats

/** Key-level numbers impression — only when the screen is open with a symbol selected. */
fun levelsViewed(open: Boolean, current: String?) {
    if (open && current?.isNotEmpty() == true)
        Stats.track("feature_used", "feature" to "symbol_viewed", "format" to current)
}
