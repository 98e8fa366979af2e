/*
 * Each constant pairs a page to fetch with the short lowercase name recorded for stats.
 */
package com.evvino.desktop.ui

/** The two in-app legal surfaces, with the page URL and the name used for stats. */
enum class LegalKind(val url: String, val statsName: String) {
    Terms("https://vendor.example/terms", "terms"),
    Privacy("https://vendor.example/privacy", "privacy"),
}
