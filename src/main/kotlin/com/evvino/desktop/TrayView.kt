/*
 * Holds what the tray shows as one serializable value; the icon style defaults to "app".
 */
package com.evvino.desktop

import kotlinx.serialization.Serializable

@Serializable
data class TrayView(
    val title: String,
    val tooltip: String,
    val items: List<TrayRow>,
    val shareText: String,
    val iconStyle: String = "app",
)
