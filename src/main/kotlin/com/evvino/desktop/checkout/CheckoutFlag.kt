/*
 * In-app checkout is on only for the direct distribution, and is turned off by the
 * lbt.inAppCheckout property set to false in any case or by LBT_INAPP_CHECKOUT set to 0.
 */
package com.evvino.desktop.checkout

import com.evvino.desktop.Stats

object CheckoutFlag {
    /** Direct builds only; sysprop "false" (any case) or env "0" → off. */
    fun enabled(
        distribution: String = Stats.distribution,
        prop: String? = System.getProperty("lbt.inAppCheckout"),
        env: String? = System.getenv("LBT_INAPP_CHECKOUT"),
    ): Boolean = distribution == "direct" &&
        !prop.equals("false", ignoreCase = true) &&
        env != "0"
}
