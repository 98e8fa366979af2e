/*
 * Declares the desktop app's drawable resources as lazily built DrawableResource values, each
 * pointing at one PNG under a shared composeResources prefix, and registers them by name in a map
 * the caller supplies. Each property is reached as Res.drawable.<name> through an extension on the
 * Res.drawable object. _collectMainDrawable0Resources reads every property, which builds each lazy
 * value, and stores it under its bare name. ActualResourceCollectors calls that function from its
 * own lazy drawableResources map, so the lookup map is filled on the first use of
 * Res.allDrawableResources.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix shared by every path below. Res.readBytes and Res.getUri build their paths from the same
 * literal, so Res.readBytes("drawable/app_art.png") and the app_art item both point to
 * composeResources/com.evvino.desktop.generated.resources/drawable/app_art.png.
 */
private const val MD: kotlin.String = "composeResources/com.evvino.desktop.generated.resources/"

/**
 * by lazy builds the DrawableResource on its first read and returns the same instance afterwards.
 * The default lazy mode synchronizes that first build, so concurrent first reads still get one
 * object.
 */
@delegate:ResourceContentHash(-1840975202)
internal val Res.drawable.app_art: DrawableResource by lazy {
        // The id carries a drawable: prefix, while the key in _collectMainDrawable0Resources is
        // the bare name: this resource is stored under "app_art" but identifies itself as
        // "drawable:app_art". Its single ResourceItem has an empty qualifier set, so it is the
        // only candidate for every locale and density. The offset and size of -1 mean the whole
        // file is read rather than a slice of it.
        DrawableResource(
  "drawable:app_art",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/app_art.png", -1, -1),
    )
)
}

/**
 * The bird_* entries repeat the app_art pattern, each with its own name in the property, the id
 * and the PNG path. Renaming one means changing all three and the matching put call in
 * _collectMainDrawable0Resources.
 */
@delegate:ResourceContentHash(72834886)
internal val Res.drawable.bird_all: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_all",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_all.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-260635228)
internal val Res.drawable.bird_au: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_au",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_au.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(817146967)
internal val Res.drawable.bird_br: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_br",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_br.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(842489081)
internal val Res.drawable.bird_ch: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_ch",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_ch.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(137311366)
internal val Res.drawable.bird_cn: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_cn",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_cn.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-131584288)
internal val Res.drawable.bird_de: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_de",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_de.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(1398047962)
internal val Res.drawable.bird_es: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_es",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_es.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(435125554)
internal val Res.drawable.bird_eu: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_eu",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_eu.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-1488586262)
internal val Res.drawable.bird_fr: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_fr",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_fr.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-1934123408)
internal val Res.drawable.bird_hk: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_hk",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_hk.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(1193749463)
internal val Res.drawable.bird_in: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_in",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_in.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(695128304)
internal val Res.drawable.bird_it: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_it",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_it.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(414628464)
internal val Res.drawable.bird_jp: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_jp",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_jp.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-1647737579)
internal val Res.drawable.bird_kr: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_kr",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_kr.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(238496935)
internal val Res.drawable.bird_mx: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_mx",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_mx.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-1027444947)
internal val Res.drawable.bird_nl: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_nl",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_nl.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(97717445)
internal val Res.drawable.bird_se: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_se",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_se.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-671620209)
internal val Res.drawable.bird_sg: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_sg",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_sg.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-1890836384)
internal val Res.drawable.bird_tw: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_tw",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_tw.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(159034029)
internal val Res.drawable.bird_uk: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_uk",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_uk.png", -1, -1),
    )
)
}

@delegate:ResourceContentHash(-1481752903)
internal val Res.drawable.bird_us: DrawableResource by lazy {
        DrawableResource(
  "drawable:bird_us",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/bird_us.png", -1, -1),
    )
)
}

/**
 * Fills the given map with every drawable above, keyed by bare name. Reading each property here
 * forces its lazy initializer, so after this call all 22 DrawableResource objects exist. put
 * replaces an entry that is already present, so an existing value under one of these keys would be
 * overwritten.
 */
@InternalResourceApi
internal fun _collectMainDrawable0Resources(map: MutableMap<kotlin.String, DrawableResource>) {
  map.put("app_art", Res.drawable.app_art)
  map.put("bird_all", Res.drawable.bird_all)
  map.put("bird_au", Res.drawable.bird_au)
  map.put("bird_br", Res.drawable.bird_br)
  map.put("bird_ch", Res.drawable.bird_ch)
  map.put("bird_cn", Res.drawable.bird_cn)
  map.put("bird_de", Res.drawable.bird_de)
  map.put("bird_es", Res.drawable.bird_es)
  map.put("bird_eu", Res.drawable.bird_eu)
  map.put("bird_fr", Res.drawable.bird_fr)
  map.put("bird_hk", Res.drawable.bird_hk)
  map.put("bird_in", Res.drawable.bird_in)
  map.put("bird_it", Res.drawable.bird_it)
  map.put("bird_jp", Res.drawable.bird_jp)
  map.put("bird_kr", Res.drawable.bird_kr)
  map.put("bird_mx", Res.drawable.bird_mx)
  map.put("bird_nl", Res.drawable.bird_nl)
  map.put("bird_se", Res.drawable.bird_se)
  map.put("bird_sg", Res.drawable.bird_sg)
  map.put("bird_tw", Res.drawable.bird_tw)
  map.put("bird_uk", Res.drawable.bird_uk)
  // A drawable property added without a put line here stays reachable as Res.drawable.<name> but
  // is absent from Res.allDrawableResources.
  map.put("bird_us", Res.drawable.bird_us)
}
