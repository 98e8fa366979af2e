/*
 * Picks the platform helper executable by OS name and builds the presenter stack. The helper file
 * is null when the OS is unrecognized or resourcesDir is null. In every case, a
 * HelperProcessPresenter is paired with an ExternalBrowserPresenter inside a FallbackPresenter.
 */
package com.evvino.desktop.checkout

import java.io.File

object CheckoutPresenters {
    fun helperName(os: String): String? = when {
        os.startsWith("Mac", true) -> "lbt-checkout"
        os.startsWith("Windows", true) -> "lbt-checkout.exe"
        os.contains("Linux", true) -> "lbt-checkout-gtk"
        else -> null
    }

    fun select(os: String, resourcesDir: String?,
               browse: (String) -> Unit,
               launcher: HelperLauncher = RealHelperLauncher()): CheckoutPresenter {
        val exe = helperName(os)?.let { name -> resourcesDir?.let { File(it, name) } }
        val helper = HelperProcessPresenter(exe, launcher)
        val fallback = ExternalBrowserPresenter(browse)
        return FallbackPresenter(helper, fallback)
    }
}
