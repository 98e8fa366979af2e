/*
 * The window size a screenshot destination asks for.
 */
package ui_shots

/** Window sizes for the scene build's screenshot destinations (lbt.shotDest). */
object ShotWindowSize {
    /** A window size in dp. */
    data class Size(val width: Int, val height: Int)

    /**
     * The size named in [dest] as `<width>x<height>` (for example `shots/1280x800/home.png`), or
     * null when [dest] is null or names none, so the window opens at its own default.
     */
    fun forDest(dest: String?): Size? {
        val m = Regex("""(\d{3,4})x(\d{3,4})""").find(dest ?: return null) ?: return null
        return Size(m.groupValues[1].toInt(), m.groupValues[2].toInt())
    }
}
