/*
 * Models one TrayRow as a serializable tree node, with further rows nested through children.
 */
package com.evvino.desktop

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding succeeds when any key is absent.
 */
@Serializable
data class TrayRow(
    val id: String? = null,
    val text: String? = null,
    val detail: String? = null,
    val icon: String? = null,
    val checked: Boolean? = null,
    val bold: Boolean? = null,
    val ready: Boolean? = null,
    val children: List<TrayRow>? = null,
    val disabled: Boolean? = null,
)
