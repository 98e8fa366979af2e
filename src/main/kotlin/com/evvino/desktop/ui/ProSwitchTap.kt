/*
 * Invokable wrapper that keeps the captured pro flag, setter, model and reason, and passes each
 * tapped value to proSwitchTap along with them.
 */
package com.evvino.desktop.ui

import com.evvino.desktop.DesktopModel

// Function reference to ProSwitch's tap, bound to the state it captures.
private class ProSwitchTap(
    private val pro: Boolean,
    private val set: (pro: Boolean) -> Unit,
    private val m: DesktopModel,
    private val reason: DesktopReason,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = proSwitchTap(pro, set, m, reason, value)
}
