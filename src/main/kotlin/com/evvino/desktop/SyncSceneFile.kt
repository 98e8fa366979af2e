/*
 * Lets another process drive the UI through a file. Every 200 ms the file is read. A changed name
 * clears opened items and picks a tab and an item, then is acknowledged.
 */
package com.evvino.desktop

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.tab_home
import java.io.File
import java.util.Locale
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.getString

/** Polls the file at [path] for a wanted scene, applies each new scene to the
 *  model and writes the scene, the locale tag and a localized string to
 *  `<path>.ready`. */
internal suspend fun syncSceneFile(
        path: String,
        model: DesktopModel) {
        val want = File(path)
        val ready = File("$path.ready")
        // Starts empty, so a blank file never counts as a scene.
        var current = ""
        while (true) {
            delay(200)
            // A missing or unreadable file is skipped until the next poll.
            val scene = runCatching { want.readText().trim() }.getOrNull() ?: continue
            if (scene != current) {
                current = scene
                // The '#' suffix is dropped from the name but kept in current, so "offer#2" after
                // "offer" reapplies the scene.
                val name = scene.substringBefore('#')
                model.offerCard = name == "offer"
                model.dayThreeCard = name == "daythree"
                model.open = null
                model.guides.open = null
                model.guides.reading = false
                model.showUpgrade = false
                model.shotScroll = null
                when {
                    name == "guides" -> { model.tab = Tab.Account; model.shotScroll = "guides" }
                    name.startsWith("level-") -> {
                        model.tab = Tab.Home
                        model.open = name.removePrefix("level-")
                        model.shotScroll = "levels"
                    }
                    // e.g. "market-DE" opens "DE" on Home with no scroll target.
                    name.startsWith("market-") -> {
                        model.tab = Tab.Home
                        model.open = name.removePrefix("market-")
                    }
                    name.startsWith("guide-") -> {
                        model.tab = Tab.Account
                        model.guides.open = name.removePrefix("guide-")
                    }
                    else -> model.tab = Tab.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
                        ?: Tab.Home
                }
                // Written only on a change, as scene, locale tag and home-tab label joined by '|'.
                ready.writeText("$scene|${Locale.getDefault().toLanguageTag()}|${getString(Res.string.tab_home)}")
            }
        }
    }
