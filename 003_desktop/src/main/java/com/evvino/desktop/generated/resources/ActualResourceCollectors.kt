/*
 * Collects the app's Compose resources into name-keyed lookup maps, one per resource kind, and
 * exposes each one as an extension property on Res. Each map is built on first access: a fresh
 * mutable map is handed to collector functions that fill it in place, and the filled map is then
 * cached. Strings come from eight collectors called in turn and drawables from one, while the
 * string-array, plural and font maps stay empty.
 */
package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val allDrawableResourcesMap: Map<String, DrawableResource> by lazy {
    val map = mutableMapOf<String, DrawableResource>()
    _collectMainDrawable0Resources(map)
    map
}

private val allStringResourcesMap: Map<String, StringResource> by lazy {
    val map = mutableMapOf<String, StringResource>()
    // All eight collectors write into one shared map, so string lookups by name go through a
    // single table.
    _collectMainString0Resources(map)
    _collectMainString1Resources(map)
    _collectMainString2Resources(map)
    _collectMainString3Resources(map)
    _collectMainString4Resources(map)
    _collectMainString5Resources(map)
    _collectMainString6Resources(map)
    _collectMainString7Resources(map)
    map
}

private val allStringArrayResourcesMap: Map<String, StringArrayResource> by lazy {
    val map = mutableMapOf<String, StringArrayResource>()
    // No collector runs here, so this map is always empty.
    map
}

private val allPluralStringResourcesMap: Map<String, PluralStringResource> by lazy {
    val map = mutableMapOf<String, PluralStringResource>()
    map
}

private val allFontResourcesMap: Map<String, FontResource> by lazy {
    val map = mutableMapOf<String, FontResource>()
    map
}

/**
 * Each read returns the one cached instance, so the map is filled only once.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource>
  get() = allDrawableResourcesMap

internal val Res.allStringResources: Map<String, StringResource>
  get() = allStringResourcesMap

internal val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = allStringArrayResourcesMap

internal val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = allPluralStringResourcesMap

internal val Res.allFontResources: Map<String, FontResource>
  get() = allFontResourcesMap
