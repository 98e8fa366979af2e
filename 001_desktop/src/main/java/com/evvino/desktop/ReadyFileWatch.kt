package com.evvino.desktop

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.tab_home

import java.io.File
import java.util.Locale

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.getString

/** Screenshot hand-off: polls `path` for the name of the scene to show, switches the model
 *  to it, and writes `mode|language|localized home-tab title` to `path.ready`. */
private suspend fun readyFileWatch(path: String, model: DesktopModel) {
    val want = File(path)
    val ready = File("$path.ready")
    var current = ""
    while (true) {
        delay(200)
        // A missing or unreadable file yields null and is skipped until the next poll, 200 ms
        // later.
        val mode = try { want.readText().trim() } catch (t: Throwable) { null } ?: continue
        // Only a changed file contents triggers a switch, so the same scene is not reapplied every
        // poll.
        if (mode == current) continue
        current = mode
        // Anything after '#' is not part of the scene name.
        val scene = mode.substringBefore('#')
        model.offerCard = scene == "offer"
        model.dayThreeCard = scene == "daythree"
        // Reset every open sheet so each scene starts from a known layout.
        model.open = null; model.guides.open = null; model.guides.reading = false
        model.showUpgrade = false
        model.shotScroll = null
        when {
            scene == "guides" -> { model.tab = Tab.Account; model.shotScroll = "guides" }
            scene.startsWith("level-") -> { model.tab = Tab.Markets; model.open = scene.removePrefix("level-")
                model.shotScroll = "levels" }
            scene.startsWith("market-") -> { model.tab = Tab.Markets; model.open = scene.removePrefix("market-") }
            scene.startsWith("guide-") -> { model.tab = Tab.Account; model.guides.open = scene.removePrefix("guide-") }
            else -> model.tab = Tab.entries.firstOrNull { it.name.equals(scene, true) } ?: Tab.Home
        }
        val lang = Locale.getDefault().toLanguageTag()
        val openMark = getString(Res.string.tab_home)
        // Written last, after the model is switched, so the reader sees the scene already applied.
        ready.writeText("$mode|$lang|$openMark")
    }
}
