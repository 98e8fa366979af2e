/*
 * Builds the name-to-resource lookup maps behind the Res.all*Resources properties, each created by
 * lazy on first access. The generated collector functions fill the drawable and string maps, while
 * the string-array, plural and font maps stay empty.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The collector runs once, inside the lazy initializer, so the first read of
 * Res.allDrawableResources builds every drawable resource.
 */
private val drawableResources by lazy {
    mutableMapOf<kotlin.String, DrawableResource>()
        .also { map ->
            _collectMainDrawable0Resources(map)
        }
}

private val stringResources by lazy {
    mutableMapOf<kotlin.String, StringResource>()
        .also { map ->
            _collectMainString0Resources(map)
            // The string collectors all write into one map, so a key that appears in more
            // than one of them keeps the value from the call that runs last.
            _collectMainString1Resources(map)
            _collectMainString2Resources(map)
            _collectMainString3Resources(map)
            _collectMainString4Resources(map)
            _collectMainString5Resources(map)
            _collectMainString6Resources(map)
        }
}

/**
 * No collector fills these three maps, so any lookup in Res.allStringArrayResources,
 * allPluralStringResources or allFontResources returns null.
 */
private val stringArrayResources by lazy {
    mutableMapOf<kotlin.String, StringArrayResource>()
}

private val pluralStringResources by lazy {
    mutableMapOf<kotlin.String, PluralStringResource>()
}

private val fontResources by lazy {
    mutableMapOf<kotlin.String, FontResource>()
}

/**
 * Each getter hands out the shared mutable map typed as a read-only Map, so all callers see the
 * same instance.
 */
internal val Res.allDrawableResources: Map<kotlin.String, DrawableResource>
    get() = drawableResources

internal val Res.allStringResources: Map<kotlin.String, StringResource>
    get() = stringResources

internal val Res.allStringArrayResources: Map<kotlin.String, StringArrayResource>
    get() = stringArrayResources

internal val Res.allPluralStringResources: Map<kotlin.String, PluralStringResource>
    get() = pluralStringResources

internal val Res.allFontResources: Map<kotlin.String, FontResource>
    get() = fontResources
