package com.evvino.desktop.ui

import com.evvino.desktop.DesktopModel

/** Passes a Pro switch change on to the switch's tap handler. */
class ProSwitchTap(private val pro: Boolean, private val onChange: (Boolean) -> Unit, private val m: DesktopModel) : (Boolean) -> Unit {
    /**
     * The switch's new state goes through to proSwitchTap together with the stored flag, callback
     * and model.
     */
    override fun invoke(enabled: Boolean) = proSwitchTap(pro, onChange, m, enabled)
}
