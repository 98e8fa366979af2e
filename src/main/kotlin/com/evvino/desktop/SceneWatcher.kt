/*
 * Drives the desktop model from an external scene file. A polling loop reads the file, clears
 * per-scene state, routes the scene id to a tab and an open item, then acknowledges by writing a
 * sibling file. The model is the only state shared with the rest of the app, and the watcher
 * writes its fields directly.
 */
package com.evvino.desktop

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.tab_home
import java.io.File
import java.util.Locale
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.getString

/**
 * Polls a scene file every 200 ms and, whenever its content changes, puts the
 * model into that scene, then writes a ".ready" sibling that echoes the requested
 * scene together with the current locale tag and the localized Home tab label.
 *
 * Anything after '#' in the scene id is ignored. "guides" opens the guides list,
 * "guide-" a single guide on the Account tab, "level-" and "market-" open an item
 * on Home, "offer" and "daythree" show their cards, and any other id selects the
 * tab of that name (Home if none matches).
 */
internal suspend fun watchScene(path: String, model: DesktopModel) {
    val want = File(path)
    val ready = File("$path.ready")
    // Starts empty, so a blank file is ignored until a first scene has been read.
    var current = ""
    while (true) {
        delay(200)
        // A missing or unreadable file yields null and the loop waits for the next tick. current
        // stays unchanged, so if the same content reappears it is not applied again.
        val s = runCatching { want.readText().trim() }.getOrNull() ?: continue
        // Only act when the scene file's content changes.
        if (s == current) continue
        current = s
        // Example: "level-3#b" gives scene "level-3", while the full string s is echoed in the
        // ready file. Rewriting the file with only a new fragment therefore re-applies the same
        // scene and produces a fresh acknowledgement.
        val scene = s.substringBefore('#')
        model.offerCard = scene == "offer"
        model.dayThreeCard = scene == "daythree"
        // Every per-scene field is reset before routing so nothing from the previous scene carries
        // over. Each branch below then sets only what its own scene needs.
        model.open = null
        model.guides.open = null
        model.guides.reading = false
        model.showUpgrade = false
        model.shotScroll = null
        when {
            scene == "guides" -> {
                model.tab = Tab.Account
                model.shotScroll = "guides"
            }
            scene.startsWith("level-") -> {
                model.tab = Tab.Home
                model.open = scene.removePrefix("level-")
                model.shotScroll = "levels"
            }
            scene.startsWith("market-") -> {
                model.tab = Tab.Home
                model.open = scene.removePrefix("market-")
            }
            scene.startsWith("guide-") -> {
                model.tab = Tab.Account
                model.guides.open = scene.removePrefix("guide-")
            }
            else -> model.tab = Tab.entries.firstOrNull { it.name.equals(scene, true) } ?: Tab.Home
        }
        // The file is written only after every model field has been set. Its format is raw
        // content, then the language tag, then the Home label, separated by '|'.
        ready.writeText("$s|${Locale.getDefault().toLanguageTag()}|${getString(Res.string.tab_home)}")
    }
}
