/*
 * Registers 27 image resources for this module, each read as an extension property on
 * Res.drawable, such as Res.drawable.app_art. Every entry pairs a private lazy delegate with an
 * internal property that reads it. The delegate builds a DrawableResource holding one id and one
 * file item. Nothing is built until a property is first read, and later reads return that same
 * object. Every item has an empty qualifier set, so each image has a single variant and no locale,
 * theme or density choice is made.
 */
package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

@OptIn(InternalResourceApi::class)
private val app_artDelegate = lazy {
      // The id is "drawable:" plus the property name. The path is composeResources/, then this
      // package name, then drawable/ and the file name with its extension. The -1, -1 values are
      // the offset and size, which the resource library takes to mean the whole file.
      DrawableResource("drawable:app_art", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/app_art.png", -1, -1),
      ))
    }

/**
 * Marking the property itself InternalResourceApi makes every caller of Res.drawable.app_art opt
 * in too, and internal keeps it within this module.
 */
@InternalResourceApi
internal val Res.drawable.app_art: DrawableResource by app_artDelegate
/**
 * Keep each delegate declared above the property that uses it, as every pair here does, because
 * top-level vals in one file initialize in textual order.
 */
@OptIn(InternalResourceApi::class)
private val bird_allDelegate = lazy {
      // Worked example: reading Res.drawable.bird_all runs this block once and yields id
      // drawable:bird_all backed by
      // composeResources/com.evvino.desktop.generated.resources/drawable/bird_all.png.
      DrawableResource("drawable:bird_all", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_all.png", -1, -1),
      ))
    }

/**
 * These are extensions on the memberless Res.drawable object, so importing the property name is
 * what makes each image reachable.
 */
@InternalResourceApi
internal val Res.drawable.bird_all: DrawableResource by bird_allDelegate
@OptIn(InternalResourceApi::class)
private val bird_auDelegate = lazy {
      DrawableResource("drawable:bird_au", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_au.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_au: DrawableResource by bird_auDelegate
@OptIn(InternalResourceApi::class)
private val bird_brDelegate = lazy {
      DrawableResource("drawable:bird_br", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_br.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_br: DrawableResource by bird_brDelegate
@OptIn(InternalResourceApi::class)
private val bird_chDelegate = lazy {
      // The bird_ entries differ only in the suffix shared by the delegate name, the id and the
      // file name. Adding or renaming one means changing all three together.
      DrawableResource("drawable:bird_ch", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_ch.png", -1, -1),
      ))
    }

/**
 * The value is a descriptor holding an id and a path. The PNG bytes are read only when something
 * loads the resource.
 */
@InternalResourceApi
internal val Res.drawable.bird_ch: DrawableResource by bird_chDelegate
@OptIn(InternalResourceApi::class)
private val bird_cnDelegate = lazy {
      DrawableResource("drawable:bird_cn", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_cn.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_cn: DrawableResource by bird_cnDelegate
@OptIn(InternalResourceApi::class)
private val bird_deDelegate = lazy {
      DrawableResource("drawable:bird_de", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_de.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_de: DrawableResource by bird_deDelegate
@OptIn(InternalResourceApi::class)
private val bird_esDelegate = lazy {
      DrawableResource("drawable:bird_es", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_es.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_es: DrawableResource by bird_esDelegate
@OptIn(InternalResourceApi::class)
private val bird_euDelegate = lazy {
      DrawableResource("drawable:bird_eu", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_eu.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_eu: DrawableResource by bird_euDelegate
@OptIn(InternalResourceApi::class)
private val bird_frDelegate = lazy {
      DrawableResource("drawable:bird_fr", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_fr.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_fr: DrawableResource by bird_frDelegate
@OptIn(InternalResourceApi::class)
private val bird_hkDelegate = lazy {
      // Building a DrawableResource only stores strings, and no file is touched here. A wrong path
      // therefore surfaces only when the image is loaded, not when the property is read.
      DrawableResource("drawable:bird_hk", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_hk.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_hk: DrawableResource by bird_hkDelegate
@OptIn(InternalResourceApi::class)
private val bird_inDelegate = lazy {
      DrawableResource("drawable:bird_in", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_in.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_in: DrawableResource by bird_inDelegate
@OptIn(InternalResourceApi::class)
private val bird_itDelegate = lazy {
      DrawableResource("drawable:bird_it", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_it.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_it: DrawableResource by bird_itDelegate
@OptIn(InternalResourceApi::class)
private val bird_jpDelegate = lazy {
      DrawableResource("drawable:bird_jp", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_jp.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_jp: DrawableResource by bird_jpDelegate
@OptIn(InternalResourceApi::class)
private val bird_krDelegate = lazy {
      DrawableResource("drawable:bird_kr", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_kr.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_kr: DrawableResource by bird_krDelegate
@OptIn(InternalResourceApi::class)
private val bird_mxDelegate = lazy {
      DrawableResource("drawable:bird_mx", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_mx.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_mx: DrawableResource by bird_mxDelegate
@OptIn(InternalResourceApi::class)
private val bird_nlDelegate = lazy {
      DrawableResource("drawable:bird_nl", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_nl.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_nl: DrawableResource by bird_nlDelegate
@OptIn(InternalResourceApi::class)
private val bird_seDelegate = lazy {
      DrawableResource("drawable:bird_se", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_se.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_se: DrawableResource by bird_seDelegate
@OptIn(InternalResourceApi::class)
private val bird_sgDelegate = lazy {
      DrawableResource("drawable:bird_sg", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_sg.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_sg: DrawableResource by bird_sgDelegate
@OptIn(InternalResourceApi::class)
private val bird_twDelegate = lazy {
      DrawableResource("drawable:bird_tw", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_tw.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_tw: DrawableResource by bird_twDelegate
@OptIn(InternalResourceApi::class)
private val bird_ukDelegate = lazy {
      DrawableResource("drawable:bird_uk", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_uk.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_uk: DrawableResource by bird_ukDelegate
@OptIn(InternalResourceApi::class)
private val bird_usDelegate = lazy {
      DrawableResource("drawable:bird_us", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/bird_us.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.bird_us: DrawableResource by bird_usDelegate
@OptIn(InternalResourceApi::class)
private val guide_aiDelegate = lazy {
      // This entry and guide_tts point at .webp files, while all other entries use .png. The id
      // drops the extension, so only the path tells which format gets decoded.
      DrawableResource("drawable:guide_ai", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/guide_ai.webp", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.guide_ai: DrawableResource by guide_aiDelegate
@OptIn(InternalResourceApi::class)
private val guide_ttsDelegate = lazy {
      DrawableResource("drawable:guide_tts", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/guide_tts.webp", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.guide_tts: DrawableResource by guide_ttsDelegate
@OptIn(InternalResourceApi::class)
private val walk_alertsDelegate = lazy {
      // The path strings are fixed text, so if the files move out of this drawable folder, every
      // path here must be edited to match.
      DrawableResource("drawable:walk_alerts", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/walk_alerts.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.walk_alerts: DrawableResource by walk_alertsDelegate
@OptIn(InternalResourceApi::class)
private val walk_backupDelegate = lazy {
      DrawableResource("drawable:walk_backup", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/walk_backup.png", -1, -1),
      ))
    }

@InternalResourceApi
internal val Res.drawable.walk_backup: DrawableResource by walk_backupDelegate
@OptIn(InternalResourceApi::class)
private val walk_whereDelegate = lazy {
      DrawableResource("drawable:walk_where", setOf(
          ResourceItem(setOf(), "composeResources/com.evvino.desktop.generated.resources/drawable/walk_where.png", -1, -1),
      ))
    }

/**
 * Renaming this property without also renaming its delegate, id and file breaks the one-to-one
 * pairing that every entry in this file keeps.
 */
@InternalResourceApi
internal val Res.drawable.walk_where: DrawableResource by walk_whereDelegate
