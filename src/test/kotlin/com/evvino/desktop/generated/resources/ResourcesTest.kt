/*
 * Loads every generated string and drawable through the Compose resources API, the same way the
 * app loads them. The test fails if any string is blank or equal to its own key, or if any
 * drawable does not decode with Skia.
 */
package com.evvino.desktop.generated.resources

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import org.jetbrains.skia.Image

class ResourcesTest {
    /** Every string reads as text from its .cvr slot and every image decodes, as the library loads them. */
    @OptIn(ExperimentalResourceApi::class)
    @Test
    fun everyResourceLoads() = runBlocking {
        // The count is pinned, so adding or removing a string resource means changing this number.
        assertEquals(648, Res.allStringResources.size)
        for ((key, res) in Res.allStringResources) {
            val text = getString(res)
            // Comparing against the key also fails a string whose text is only its key name.
            assertTrue(text.isNotBlank() && text != key, key)
        }
        assertEquals("Your Favorites", getString(Res.string.nv_fav_heading_none))
        // card_free_at takes one format argument, which is substituted into its text.
        assertEquals("Free at 9:30 AM", getString(Res.string.card_free_at, "9:30 AM"))
        for ((key, res) in Res.allDrawableResources) {
            assertNotNull(Image.makeFromEncoded(getDrawableResourceBytes(getSystemResourceEnvironment(), res)), key)
        }
    }
}
