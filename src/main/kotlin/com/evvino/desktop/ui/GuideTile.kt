/*
 * Holds one guide tile's id, icon, accent color, title and subtitle strings, and body lines.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource

class GuideTile(
    val id: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val color: Color,
    val title: StringResource,
    val sub: StringResource,
    val lines: List<StringResource>,
)
