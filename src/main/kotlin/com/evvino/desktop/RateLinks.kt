package com.evvino.desktop

/** Each store listing's identifier and its review links. */
object RateLinks {
    /** Microsoft Store product id / URL segment. */
    const val MS_PRODUCT_ID = "YOUR_MS_PRODUCT_ID"

    /** Mac App Store app id. */
    const val APPLE_APP_ID = "YOUR_APPLE_APP_ID"

    /** Snap name, as in the Snap Store link. */
    const val SNAP_NAME = "example-app"

    /**
     * Open targets in preference order — a native store URI, then a canonical web page a browser
     * can always render. Empty when [platform] has no app store.
     */
    fun targets(platform: String): List<String> = when (platform) {
        "windows_store" -> listOf("ms-windows-store://review/?ProductId=$MS_PRODUCT_ID",
            "https://apps.microsoft.com/detail/$MS_PRODUCT_ID")
        "macos_appstore" -> listOf("macappstore://apps.apple.com/app/id$APPLE_APP_ID?action=write-review",
            "https://apps.apple.com/app/id$APPLE_APP_ID?action=write-review")
        "linux_snap" -> listOf("snap://$SNAP_NAME", "https://snapcraft.io/$SNAP_NAME")
        else -> emptyList()
    }

    /** https, or one of the three store schemes. */
    fun allowed(uri: String): Boolean = uri.startsWith("https://") ||
        uri.startsWith("macappstore://") || uri.startsWith("ms-windows-store://") ||
        uri.startsWith("snap://")
}
