/*
 * Declares one image resource per file as an extension property on Res.drawable, and a function
 * that copies all of them into a caller's map under string keys. Each property builds its
 * DrawableResource only on first read. The resource pairs an id of the form "drawable:name" with a
 * single file path under the MD prefix. Calling _collectMainDrawable0Resources reads every
 * property, so all of them get built, and map lookups then return the same instances as direct
 * property reads. Map keys follow each resource's id and file name, and for one entry that differs
 * from the property name.
 */
package com.evvino.desktop.generated.resources

import kotlin.collections.MutableMap
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every ResourceItem path starts with this prefix and then adds "drawable/" plus a file name, so
 * changing this string moves every lookup at once. For example, app_art resolves to MD followed by
 * "drawable/app_art.png".
 */
private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

@delegate:ResourceContentHash(-1840975202)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.app_art: DrawableResource by 
      lazy { DrawableResource("drawable:app_art", setOf(
        ResourceItem(setOf(), "${MD}drawable/app_art.png", -1, -1),
      )) }

/**
 * app_art_hi is a separate resource with its own id and file, not a qualifier variant of app_art.
 * Each resource holds exactly one ResourceItem, so the caller must pick between the two by reading
 * the matching property.
 */
@delegate:ResourceContentHash(-946332172)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.app_art_hi: DrawableResource by 
      lazy { DrawableResource("drawable:app_art_hi", setOf(
        ResourceItem(setOf(), "${MD}drawable/app_art_hi.png", -1, -1),
      )) }

/**
 * Across the bird_ entries, the id is "drawable:" plus the property name and the path uses that
 * same name with .png. The collector's keys follow the same names. Adding an entry therefore needs
 * a new property here and a matching put line in _collectMainDrawable0Resources.
 */
@delegate:ResourceContentHash(72834886)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_all: DrawableResource by 
      lazy { DrawableResource("drawable:bird_all", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_all.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-260635228)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_au: DrawableResource by 
      lazy { DrawableResource("drawable:bird_au", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_au.png", -1, -1),
      )) }

@delegate:ResourceContentHash(817146967)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_br: DrawableResource by 
      lazy { DrawableResource("drawable:bird_br", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_br.png", -1, -1),
      )) }

@delegate:ResourceContentHash(842489081)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_ch: DrawableResource by 
      lazy { DrawableResource("drawable:bird_ch", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_ch.png", -1, -1),
      )) }

@delegate:ResourceContentHash(137311366)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_cn: DrawableResource by 
      lazy { DrawableResource("drawable:bird_cn", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_cn.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-131584288)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_de: DrawableResource by 
      lazy { DrawableResource("drawable:bird_de", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_de.png", -1, -1),
      )) }

@delegate:ResourceContentHash(1398047962)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_es: DrawableResource by 
      lazy { DrawableResource("drawable:bird_es", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_es.png", -1, -1),
      )) }

@delegate:ResourceContentHash(435125554)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_eu: DrawableResource by 
      lazy { DrawableResource("drawable:bird_eu", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_eu.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1488586262)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_fr: DrawableResource by 
      lazy { DrawableResource("drawable:bird_fr", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_fr.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1934123408)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_hk: DrawableResource by 
      lazy { DrawableResource("drawable:bird_hk", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_hk.png", -1, -1),
      )) }

@delegate:ResourceContentHash(1193749463)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_in: DrawableResource by 
      lazy { DrawableResource("drawable:bird_in", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_in.png", -1, -1),
      )) }

@delegate:ResourceContentHash(695128304)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_it: DrawableResource by 
      lazy { DrawableResource("drawable:bird_it", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_it.png", -1, -1),
      )) }

@delegate:ResourceContentHash(414628464)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_jp: DrawableResource by 
      lazy { DrawableResource("drawable:bird_jp", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_jp.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1647737579)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_kr: DrawableResource by 
      lazy { DrawableResource("drawable:bird_kr", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_kr.png", -1, -1),
      )) }

@delegate:ResourceContentHash(238496935)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_mx: DrawableResource by 
      lazy { DrawableResource("drawable:bird_mx", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_mx.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1027444947)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_nl: DrawableResource by 
      lazy { DrawableResource("drawable:bird_nl", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_nl.png", -1, -1),
      )) }

@delegate:ResourceContentHash(97717445)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_se: DrawableResource by 
      lazy { DrawableResource("drawable:bird_se", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_se.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-671620209)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_sg: DrawableResource by 
      lazy { DrawableResource("drawable:bird_sg", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_sg.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1890836384)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_tw: DrawableResource by 
      lazy { DrawableResource("drawable:bird_tw", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_tw.png", -1, -1),
      )) }

@delegate:ResourceContentHash(159034029)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_uk: DrawableResource by 
      lazy { DrawableResource("drawable:bird_uk", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_uk.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1481752903)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.bird_us: DrawableResource by 
      lazy { DrawableResource("drawable:bird_us", setOf(
        ResourceItem(setOf(), "${MD}drawable/bird_us.png", -1, -1),
      )) }

/**
 * fr_chart and fr_table follow the same pattern: the id suffix, the file stem and the map key are
 * all identical. This means a key lookup and a property read both reach the same object.
 */
@delegate:ResourceContentHash(66787771)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.fr_chart: DrawableResource by 
      lazy { DrawableResource("drawable:fr_chart", setOf(
        ResourceItem(setOf(), "${MD}drawable/fr_chart.png", -1, -1),
      )) }

@delegate:ResourceContentHash(786632857)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.fr_table: DrawableResource by 
      lazy { DrawableResource("drawable:fr_table", setOf(
        ResourceItem(setOf(), "${MD}drawable/fr_table.png", -1, -1),
      )) }

/**
 * This path ends in .webp rather than .png. The format appears only in the path string, while the
 * id "drawable:guide_ai" carries no extension. Swapping the file's format therefore means editing
 * just this path, not the id or the map key.
 */
@delegate:ResourceContentHash(1451040696)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.guide_ai: DrawableResource by 
      lazy { DrawableResource("drawable:guide_ai", setOf(
        ResourceItem(setOf(), "${MD}drawable/guide_ai.webp", -1, -1),
      )) }

@delegate:ResourceContentHash(-1608873310)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.guide_tts: DrawableResource by 
      lazy { DrawableResource("drawable:guide_tts", setOf(
        ResourceItem(setOf(), "${MD}drawable/guide_tts.webp", -1, -1),
      )) }

/**
 * Here the property name differs from its id and file name. The id is "drawable:person_photo" and
 * the path ends in person_photo.jpg, the only .jpg in this set. Code that reads the property uses
 * the property's own name, but a lookup by string key in the collected map must use
 * "person_photo".
 */
@delegate:ResourceContentHash(1361945952)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.lee_photo: DrawableResource by 
      lazy { DrawableResource("drawable:person_photo", setOf(
        ResourceItem(setOf(), "${MD}drawable/person_photo.jpg", -1, -1),
      )) }

@delegate:ResourceContentHash(-665951560)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.pine_tree: DrawableResource by 
      lazy { DrawableResource("drawable:pine_tree", setOf(
        ResourceItem(setOf(), "${MD}drawable/pine_tree.png", -1, -1),
      )) }

/**
 * video_poster is an ordinary single-file drawable like the others. Nothing in this declaration
 * ties it to any other resource.
 */
@delegate:ResourceContentHash(-1173848968)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.video_poster: DrawableResource by 
      lazy { DrawableResource("drawable:video_poster", setOf(
        ResourceItem(setOf(), "${MD}drawable/video_poster.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-593753019)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_alerts: DrawableResource by 
      lazy { DrawableResource("drawable:walk_alerts", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_alerts.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-2107275443)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_backup: DrawableResource by 
      lazy { DrawableResource("drawable:walk_backup", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_backup.png", -1, -1),
      )) }

@delegate:ResourceContentHash(348988873)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_chart: DrawableResource by 
      lazy { DrawableResource("drawable:walk_chart", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_chart.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-1716767547)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_sync: DrawableResource by 
      lazy { DrawableResource("drawable:walk_sync", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_sync.png", -1, -1),
      )) }

@delegate:ResourceContentHash(1860677669)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_where: DrawableResource by 
      lazy { DrawableResource("drawable:walk_where", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_where.png", -1, -1),
      )) }

/**
 * The linux, mac and win widget images are three independent resources, each with an empty
 * qualifier set. Nothing here selects one by operating system, so the caller must read the
 * matching property.
 */
@delegate:ResourceContentHash(652503861)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_widgets_linux: DrawableResource by 
      lazy { DrawableResource("drawable:walk_widgets_linux", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_widgets_linux.png", -1, -1),
      )) }

@delegate:ResourceContentHash(210476349)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_widgets_mac: DrawableResource by 
      lazy { DrawableResource("drawable:walk_widgets_mac", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_widgets_mac.png", -1, -1),
      )) }

@delegate:ResourceContentHash(-973871008)
@OptIn(InternalResourceApi::class)
internal val Res.drawable.walk_widgets_win: DrawableResource by 
      lazy { DrawableResource("drawable:walk_widgets_win", setOf(
        ResourceItem(setOf(), "${MD}drawable/walk_widgets_win.png", -1, -1),
      )) }

/**
 * Fills the caller's map with one entry per property declared above, keyed by the name part of
 * each resource id. Each put reads a property, which runs its lazy block if it has not run yet, so
 * one call builds all 38 resources. MutableMap.put replaces any value already stored under the
 * same key, so earlier entries with these names are overwritten and other keys are left untouched.
 * The function keeps no reference to the map after returning. Callers must opt in to
 * InternalResourceApi to call it.
 */
@InternalResourceApi
internal fun _collectMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The put order matches the declaration order above and has no effect on lookups. If the caller
  // passes an insertion-ordered map such as LinkedHashMap, iteration will follow this order.
  map.put("app_art", Res.drawable.app_art)
  map.put("app_art_hi", Res.drawable.app_art_hi)
  // bird_all is an entry of its own alongside the per-name bird_ resources. No key here combines
  // them, so each one is looked up separately.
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
  map.put("bird_us", Res.drawable.bird_us)
  map.put("fr_chart", Res.drawable.fr_chart)
  map.put("fr_table", Res.drawable.fr_table)
  // Both webp-backed resources are registered under their plain names, and lookups by key never
  // include the file extension.
  map.put("guide_ai", Res.drawable.guide_ai)
  map.put("guide_tts", Res.drawable.guide_tts)
  // The key is "person_photo", taken from the resource id, while the value comes from a property
  // with a different name. If the id or file name changes, this key must change with it, or map
  // lookups will no longer match the id.
  map.put("person_photo", Res.drawable.lee_photo)
  map.put("pine_tree", Res.drawable.pine_tree)
  map.put("video_poster", Res.drawable.video_poster)
  map.put("walk_alerts", Res.drawable.walk_alerts)
  map.put("walk_backup", Res.drawable.walk_backup)
  map.put("walk_chart", Res.drawable.walk_chart)
  map.put("walk_sync", Res.drawable.walk_sync)
  map.put("walk_where", Res.drawable.walk_where)
  // The three platform widget images go in under separate keys, so a lookup must already know
  // which platform name it wants.
  map.put("walk_widgets_linux", Res.drawable.walk_widgets_linux)
  map.put("walk_widgets_mac", Res.drawable.walk_widgets_mac)
  // After this last put, the map holds these 38 keys plus whatever the caller already had under
  // other names.
  map.put("walk_widgets_win", Res.drawable.walk_widgets_win)
}
