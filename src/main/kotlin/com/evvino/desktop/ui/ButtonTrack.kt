/*
 * Logs a button_tapped event with the id unchanged, unlike ButtonIds.tap, which adds the surface
 * itself, so pass an already-built id.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.Stats

// Record a per-button tap. [id] is the button's exact "<surface>_<button>" id built via
// ButtonIds; [area] is its screen. It is recorded through Stats.track as the
// button_tapped event.
internal fun tapTag(id: String, area: String) {
    Stats.track("button_tapped", "button" to id, "area" to area)
}
