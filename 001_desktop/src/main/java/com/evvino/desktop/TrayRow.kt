package com.evvino.desktop

import kotlinx.serialization.Serializable

/** One row of the tray menu model; rows may nest through [children]. Every field is optional. */
@Serializable
data class TrayRow(
    val id: String? = null,
    val text: String? = null,
    val detail: String? = null,
    private val icon: String? = null,
    val checked: Boolean? = null,
    val bold: Boolean? = null,
    val ready: Boolean? = null,
    val children: List<TrayRow>? = null,
    val disabled: Boolean? = null,
)
