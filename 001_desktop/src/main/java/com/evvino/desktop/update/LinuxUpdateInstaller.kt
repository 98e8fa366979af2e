package com.evvino.desktop.update

import java.io.File
import java.math.BigInteger
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.EdECPoint
import java.security.spec.EdECPublicKeySpec
import java.security.spec.NamedParameterSpec
import java.util.Base64

/**
 * Swaps the running AppImage in place: rename-over via an
 * executable temp file in the same directory, then launches the
 * new image.
 *
 * Trust: [install] only proceeds when [expectedSha256] carries a
 * valid Ed25519 signature by [publicKey].
 */
class LinuxUpdateInstaller(
    private val appImage: File,
    private val expectedSha256: String,
    /** Base64 Ed25519 signature over [expectedSha256], from the feed. */
    private val edSignature: String?,
    /** Base64 raw Ed25519 public key that verifies [edSignature]. */
    private val publicKey: String = "w97Curbx12cFGSR4jACarfM6uj7xLuRUUT2qXIdLtP0=",
) : UpdateInstaller {
    override fun install(artifact: File): InstallResult {
        // The checksum must carry a valid signature before anything
        // is replaced.
        if (!signatureMatches(expectedSha256, edSignature, publicKey)) {
            return InstallResult.Failed("the update's signature did not match")
        }
        // Staged in the same directory so the move below stays on one filesystem and can be
        // atomic; the leading dot hides it from plain listings.
        val staged = File(appImage.parentFile, ".${appImage.name}.update")
        return try {
            Files.copy(artifact.toPath(), staged.toPath(), StandardCopyOption.REPLACE_EXISTING)
            // The second argument false grants execute to everyone, not just the owner, matching a
            // normally runnable AppImage.
            staged.setExecutable(true, false)
            // ATOMIC_MOVE means the AppImage path holds either the old or the new image, never a
            // half-written file; if the move can't be atomic it throws and the old image is kept.
            Files.move(
                staged.toPath(),
                appImage.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
            ProcessBuilder(appImage.absolutePath).start()
            InstallResult.HandedOff
        } catch (e: Exception) {
            // Removes a leftover staged copy after a failed copy or move; the original AppImage is
            // untouched in those cases.
            staged.delete()
            InstallResult.Failed("could not replace the app: ${e.message ?: e::class.simpleName}")
        }
    }

    private companion object {
        /**
         * True only when [signature] is a valid Ed25519 signature over
         * the lowercase SHA-256 hex, by [publicKey]. Fails closed (any
         * decode/verify error is a mismatch).
         */
        fun signatureMatches(
            sha256: String,
            signature: String?,
            publicKey: String,
        ): Boolean = runCatching {
            // A missing or blank signature fails closed; this return exits signatureMatches, not
            // only the runCatching block.
            if (signature.isNullOrBlank()) return false
            val verifier = Signature.getInstance("Ed25519")
            // Reconstruct the public key from the raw RFC 8032
            // 32-byte point.
            val raw = Base64.getDecoder().decode(publicKey)
            require(raw.size == 32)
            // RFC 8032: little-endian encoding, high bit = x's parity.
            val le = raw.reversedArray()
            val xOdd = (le[0].toInt() and 0x80) != 0
            le[0] = (le[0].toInt() and 0x7F).toByte()
            val point = EdECPoint(xOdd, BigInteger(1, le))
            val key = KeyFactory.getInstance("Ed25519")
                .generatePublic(EdECPublicKeySpec(NamedParameterSpec.ED25519, point))
            verifier.initVerify(key)
            // The signed message is the lowercase hex as ASCII bytes.
            verifier.update(sha256.lowercase().toByteArray(Charsets.US_ASCII))
            verifier.verify(Base64.getDecoder().decode(signature))
        }.getOrDefault(false)
    }
}
