package com.evvino.desktop

import kotlinx.serialization.Serializable

/** The projection the tray renders.
 *  `iconStyle` defaults to "app" when absent from the serialized form. */
@Serializable
data class TrayView(
    private val title: String,
    val tooltip: String,
    val items: List<TrayRow>,
    val shareText: String,
    val iconStyle: String = "app",
)
