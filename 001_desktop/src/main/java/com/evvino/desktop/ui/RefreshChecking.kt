/*
 * Holds the checking flag true for the length of one account refresh.
 */
package com.evvino.desktop.ui

import androidx.compose.runtime.MutableState

import com.evvino.desktop.DesktopModel

internal suspend fun refreshChecking(m: DesktopModel, checking: MutableState<Boolean>) {
    checking.value = true
    m.refreshAccount()
    checking.value = false
}
