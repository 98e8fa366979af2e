/*
 * Resolves a per-user data directory once, creates it and limits it to its owner. Files are
 * written through a temporary sibling that is then moved into place.
 */
package com.evvino.desktop

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission

import kotlin.io.writeText

/** Where the app's data lives, per platform convention. */
object Paths {
    val dir: File by lazy {
        val home = System.getProperty("user.home")
        val os = System.getProperty("os.name").lowercase()
        val base = when {
            // The snap variable is checked first, so it wins over any OS-specific location.
            System.getenv("SNAP_USER_DATA") != null -> File(System.getenv("SNAP_USER_DATA"))
            "win" in os -> File(System.getenv("APPDATA") ?: "$home/AppData/Roaming", "Little Bird Trading")
            "mac" in os -> File(home, "Library/Application Support/Little Bird Trading")
            else -> File(System.getenv("XDG_DATA_HOME") ?: "$home/.local/share", "little-bird-trading")
        }
        base.mkdirs()
        ownerOnly(base, dir = true)
        base
    }

    fun ownerOnly(f: File, dir: Boolean = false) {
        runCatching {
            val perms = mutableSetOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)
            if (dir) perms.add(PosixFilePermission.OWNER_EXECUTE)
            // Setting the set replaces all existing bits, so group and others lose every
            // permission.
            Files.setPosixFilePermissions(f.toPath(), perms)
        } // Failures (e.g. on file systems without POSIX permissions) are ignored.
    }

    fun write(f: File, text: String) {
        // The temp file sits in the same directory, so the move stays on one file system.
        val tmp = File(f.parentFile, ".${f.name}.tmp")
        tmp.writeText(text)
        // Permissions are set before the move, so the file arrives at its final name already
        // owner-only.
        ownerOnly(tmp)
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }
}
