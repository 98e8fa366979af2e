/*
 * Holds one sample row: a resource label, kind text, colour and preformatted price.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.StringResource

data class SampleRow(val label: StringResource, val kind: String, val color: Color, val price: String)
