package com.evvino.desktop.update

/**
 * One `<item>` from a Sparkle-format appcast feed: the version being offered plus where to
 * download it, what its integrity is pinned to, and (when this entry targets a specific OS
 * policy) the `sparkle:os` value to filter on.
 */
data class AppcastEntry(
    val version: Version,
    /** Always an HTTPS URL — [Appcast.parse] discards any entry whose enclosure URL is not. */
    val downloadUrl: String,
    /** Expected SHA-256 hex digest of the download, when the feed publishes one (`sha256`
     * attribute). Required in practice — [DistributionUpdateChecker] refuses to offer an entry
     * without one, so null is treated as "not verifiable, do not install", not "skip the check". */
    val sha256: String?,
    val lengthBytes: Long?,
    /** `sparkle:os` policy value (e.g. `macos`/`windows`/`linux`), null if the feed omits it. */
    val os: String?,
    val edSignature: String? = null,
)
