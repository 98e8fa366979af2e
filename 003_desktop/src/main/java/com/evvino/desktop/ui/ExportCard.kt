/*
 * Holds one export option's id, optional icon with its tint, and title and subtitle string
 * resources.
 */
package com.evvino.desktop.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource

private data class ExportCard(val id: String, val icon: ImageVector?, val tint: Color, val title: StringResource, val sub: StringResource)
