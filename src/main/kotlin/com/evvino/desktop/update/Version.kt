/*
 * Parses dotted digit strings into integer parts and orders versions part by part, treating
 * missing trailing parts as zero.
 */
package com.evvino.desktop.update

/** Comparable dotted version: "1.2.3" vs "1.2.4"; missing trailing parts count as 0. */
class Version(val parts: List<Int>) : Comparable<Version> {
    override fun compareTo(other: Version): Int {
        // Index 2 of 1.2 vs 1.2.1 compares 0 with 1, giving -1.
        val n = maxOf(parts.size, other.parts.size)
        for (i in 0 until n) {
            val a = parts.getOrElse(i) { 0 }
            val b = other.parts.getOrElse(i) { 0 }
            if (a != b) return a.compareTo(b)
        }
        return 0
    }
    override fun toString() = parts.joinToString(".")
    override fun equals(other: Any?) = other is Version && compareTo(other) == 0
    /**
     * Trailing zeros are dropped so versions equal under compareTo, like 1.2 and 1.2.0, hash
     * alike.
     */
    override fun hashCode() = parts.dropLastWhile { it == 0 }.hashCode()

    companion object {
        /** null for anything that isn't a dotted-digit string. */
        fun parse(text: String): Version? {
            val trimmed = text.trim()
            if (trimmed.isEmpty()) return null
            val segments = trimmed.split(".")
            val parts = ArrayList<Int>(segments.size)
            for (segment in segments) {
                // Empty segments, as in "1..2" or "1.", reject the whole string.
                if (segment.isEmpty() || !segment.all { it.isDigit() }) return null
                // Digit runs too large for Int also yield null.
                parts += segment.toIntOrNull() ?: return null
            }
            return Version(parts)
        }
    }
}
