/*
 * Picks a per-user data directory for the app and writes files into it by atomic replacement,
 * limiting POSIX permissions to the owner where the file system supports them.
 */
package com.evvino.desktop

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission

// ---------- storage ----------

internal object Paths {
    @JvmStatic
    val dir: File by lazy {
        val home = System.getProperty("user.home")
        val os = System.getProperty("os.name").lowercase()
        val dir =
            when {
                System.getenv("SNAP_USER_DATA") != null -> File(System.getenv("SNAP_USER_DATA"))
                os.contains("win") -> File(System.getenv("APPDATA") ?: "$home/AppData/Roaming", "Little Bird Trading")
                os.contains("mac") -> File(home, "Library/Application Support/Little Bird Trading")
                else -> File(System.getenv("XDG_DATA_HOME") ?: "$home/.local/share", "little-bird-trading")
            }
        dir.mkdirs()
        ownerOnly(dir, isDir = true)
        dir
    }

    private fun ownerOnly(
        f: File,
        isDir: Boolean,
    ) {
        // On file systems without POSIX attributes, such as Windows, setPosixFilePermissions
        // throws; runCatching discards that and leaves the default permissions.
        runCatching {
            val perms = mutableSetOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)
            if (isDir) perms.add(PosixFilePermission.OWNER_EXECUTE)
            Files.setPosixFilePermissions(f.toPath(), perms)
        }
    }

    fun write(
        f: File,
        text: String,
    ) {
        // The temp file sits beside the target so the move stays on one file store, which
        // ATOMIC_MOVE needs.
        val tmp = File(f.parentFile, ".${f.name}.tmp")
        tmp.writeText(text)
        ownerOnly(tmp, false)
        // Readers see the old or the new contents, never a half-written file.
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }
}
