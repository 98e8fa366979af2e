package com.evvino.desktop.checkout

/**
 * Where in the desktop app a checkout started.
 */
data class CheckoutSource(
    val kind: CheckoutKind,
    val source: String,
    val screen: String? = null,
    val offer: String? = null,
    val planOption: String? = null,
    val cta: String? = null,
    val guideId: String? = null,
)
