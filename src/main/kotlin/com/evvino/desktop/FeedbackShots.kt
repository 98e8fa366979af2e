/*
 * Turns screenshot files or raw bytes into JPEG byte arrays no larger than MAX_OUTPUT_BYTES, then
 * into Base64 strings. A file passes a size check, is decoded, and is re-encoded in a loop that
 * lowers quality first and then scale until it fits. The private encode flattens each attempt onto
 * an opaque white RGB canvas before writing it at an explicit JPEG quality. accept filters a
 * picker selection down to new, decodable files, and encode converts up to MAX of them.
 */
package com.evvino.desktop

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam

/**
 * Screenshot → JPEG. Inputs are downscaled and re-encoded as JPEG until they fit
 * [MAX_OUTPUT_BYTES]; at most [MAX] images are kept. Metadata does not survive
 * decode→encode, so EXIF is stripped.
 */
object FeedbackShots {
    /** Max accepted *source* file size. */
    const val MAX_INPUT_BYTES = 25L * 1024 * 1024
    /** Max size of one encoded JPEG. */
    const val MAX_OUTPUT_BYTES = 700 * 1024
    const val MAX = 3
    private const val MAX_SIDE = 1600.0

    fun jpeg(f: File): ByteArray? = try {
        // Reject empty or oversized files before reading them into memory.
        if (f.isFile && f.length() in 1..MAX_INPUT_BYTES) jpeg(f.readBytes()) else null
    } catch (_: Throwable) { null }

    fun jpeg(bytes: ByteArray): ByteArray? {
        return try {
            if (bytes.isEmpty()) return null
            val img = ImageIO.read(ByteArrayInputStream(bytes)) ?: return null // unreadable/unsupported
            if (img.width < 1 || img.height < 1) return null
            // Caps the longest side at 1600 pixels and never upscales: a 4000x2000 shot gets scale
            // 0.4 and becomes 1600x800.
            var scale = minOf(1.0, MAX_SIDE / maxOf(img.width, img.height))
            var quality = 0.8f
            var out = encode(img, scale, quality)
            // Quality drops by 0.1 while it is above 0.5; after that, each retry multiplies scale
            // by 0.8. There are at most nine encodes in total, and null is returned if the last
            // one is still too large.
            repeat(8) {
                if (out.size <= MAX_OUTPUT_BYTES) return out
                if (quality > 0.5f) quality -= 0.1f else scale *= 0.8
                out = encode(img, scale, quality)
            }
            if (out.size <= MAX_OUTPUT_BYTES) out else null
        } catch (_: Throwable) { null }
    }

    /**
     * Files that fail to convert are dropped before the cap, so MAX working images are still
     * returned when earlier files fail.
     */
    fun encode(files: List<File>): List<String> = files
        .mapNotNull { jpeg(it) }
        .take(MAX)
        .map { Base64.getEncoder().encodeToString(it) }

    /** Dedup + re-cap a new picker selection against what is already cached. */
    fun accept(current: List<File>, picked: List<File>): List<File> {
        // Duplicates are found by File equality. Each new pick is fully converted here just to
        // test it, and converted again later by encode.
        val fresh = picked.filter { f -> current.none { it == f } && jpeg(f) != null }
        // Files already in current keep priority, and new ones are cut once MAX is reached.
        return (current + fresh).take(MAX)
    }

    private fun encode(img: BufferedImage, scale: Double, quality: Float): ByteArray {
        // maxOf keeps each side at least one pixel for extreme aspect ratios: 10000x1 at scale
        // 0.16 would give height 0, so it becomes 1.
        val w = maxOf(1, (img.width * scale).toInt())
        val h = maxOf(1, (img.height * scale).toInt())
        // JPEG has no alpha: flatten onto white, else transparent pixels encode black.
        val rgb = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        with(rgb.createGraphics()) {
            color = Color.WHITE
            fillRect(0, 0, w, h)
            drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null)
            dispose()
        }
        // A new writer is taken from the first registered JPEG writer on every call and is
        // disposed after writing.
        val writer = ImageIO.getImageWritersByFormatName("jpg").next()
        val param = writer.defaultWriteParam.apply {
            compressionMode = ImageWriteParam.MODE_EXPLICIT
            compressionQuality = quality
        }
        val bos = ByteArrayOutputStream()
        ImageIO.createImageOutputStream(bos).use { ios ->
            writer.output = ios
            writer.write(null, IIOImage(rgb, null, null), param)
        }
        writer.dispose()
        return bos.toByteArray()
    }
}
