/*
 * Names eight steps, Video through Heard; their ordinals follow declaration order.
 */
package com.evvino.desktop.ui

internal enum class Step { Video, Welcome, Alerts, Guides, Where, Exports, Devices, Heard }
