package com.evvino.desktop.update

import java.io.File
import java.math.BigInteger
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.EdECPoint
import java.security.spec.EdECPublicKeySpec
import java.security.spec.NamedParameterSpec
import java.util.Base64

/**
 * Replaces the running AppImage with a freshly downloaded, signed copy and relaunches
 * it.
 *
 * An AppImage is a single file, so updating one is a matter of swapping that file.
 *
 * Verification here is the [UpdateDownloader]'s SHA-256 against the manifest **plus**
 * an Ed25519 signature over that digest. The digest proves the download is the file
 * the release described; the signature identifies the publisher, and its public half
 * ships inside the app.
 */
class LinuxUpdateInstaller(
    private val appImage: File,
    private val expectedSha256: String,
    private val edSignature: String?,
    private val publicKey: String = LBT_LINUX_UPDATE_KEY,
) : UpdateInstaller {
    override fun install(artifact: File): InstallResult {
        // The signature is checked against the manifest digest before the file system is touched,
        // so a mismatch leaves the AppImage as it was.
        if (!signatureMatches(expectedSha256, edSignature, publicKey)) {
            return InstallResult.Failed("the update's signature did not match")
        }

        // Stage into the same directory so the swap is a rename rather than a copy.
        val staged = File(appImage.parentFile, ".${appImage.name}.update")
        return try {
            // REPLACE_EXISTING overwrites a staged file left behind by an earlier interrupted
            // attempt.
            Files.copy(artifact.toPath(), staged.toPath(), StandardCopyOption.REPLACE_EXISTING)
            // Executable for everyone, since a copied file does not keep the download's mode bits.
            staged.setExecutable(true, false)
            // ATOMIC_MOVE means the AppImage path holds either the old or the new file, never a
            // partial one; it throws rather than falling back to a copy.
            Files.move(staged.toPath(), appImage.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
            ProcessBuilder(appImage.absolutePath)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
            InstallResult.HandedOff
        } catch (e: Exception) {
            // After a successful move the staged path no longer exists, so this only removes
            // leftovers of a failed step.
            staged.delete()
            InstallResult.Failed("could not replace the app: ${e.message ?: e::class.simpleName}")
        }
    }

    companion object {
        /**
         * Whether [signature] is a valid Ed25519 signature by [publicKey] over the
         * lowercased ASCII bytes of [sha256]. Any error counts as a mismatch.
         */
        fun signatureMatches(sha256: String, signature: String?, publicKey: String): Boolean = runCatching {
            // A missing signature is a mismatch rather than an error, so unsigned releases never
            // install.
            if (signature.isNullOrBlank()) return@runCatching false
            val verifier = Signature.getInstance("Ed25519")
            verifier.initVerify(ed25519PublicKey(Base64.getDecoder().decode(publicKey)))
            // The digest is lowercased so hex case from the manifest cannot change the signed
            // bytes.
            verifier.update(sha256.lowercase().toByteArray(Charsets.US_ASCII))
            verifier.verify(Base64.getDecoder().decode(signature))
        }.getOrDefault(false)

        /**
         * Builds the key from its raw 32-byte encoding: a little-endian y
         * coordinate whose top bit (in the *last* byte) carries the parity of x.
         */
        private fun ed25519PublicKey(raw: ByteArray): PublicKey {
            require(raw.size == 32)
            // Reversing makes the bytes big-endian, so the last raw byte, holding the x-parity
            // bit, becomes le[0].
            val le = raw.reversedArray()
            val xOdd = (le[0].toInt() and 0x80) != 0
            // The parity bit is cleared before y is read, so y stays below 2^255.
            le[0] = (le[0].toInt() and 0x7F).toByte()
            val point = EdECPoint(xOdd, BigInteger(1, le))
            return KeyFactory.getInstance("Ed25519").generatePublic(EdECPublicKeySpec(NamedParameterSpec.ED25519, point))
        }
    }
}

/**
 * The Ed25519 public key that authorizes Linux updates.
 */
const val LBT_LINUX_UPDATE_KEY = "w97Curbx12cFGSR4jACarfM6uj7xLuRUUT2qXIdLtP0="
