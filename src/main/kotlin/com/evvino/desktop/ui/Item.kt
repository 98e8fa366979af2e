/*
 * Pairs an icon with its label text, private to this file.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.vector.ImageVector

private data class Item(val icon: ImageVector, val text: String)
