package com.evvino.desktop.update

/** One parsed <item> from the Sparkle appcast feed. */
data class AppcastEntry(
    val version: Version,
    val downloadUrl: String,
    /** SHA-256 of the artifact from sparkle:sha256 or sha256, or null when the feed has none. */
    val sha256: String?,
    val lengthBytes: Long?,
    /** Lowercased sparkle:os value, or null for an unspecified platform. */
    val os: String?,
    /** Value of sparkle:edSignature, or null when unsigned. */
    val edSignature: String?,
)
