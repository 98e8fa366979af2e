/*
 * Declares 100 string resource handles as extension properties on Res.string, plus a function that
 * registers all of them in a caller-supplied map. Each handle is a StringResource that points at a
 * byte range inside one shared strings_desktop.main.cvr file under the MD path prefix. Each
 * StringResource is built the first time its property is read and the same object is returned on
 * later reads. The file-level opt-in lets these declarations use the internal resource types
 * without annotating each one. Calling the collector reads every property, so it forces all 100
 * lazy initializers at once.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Written by resources-src/gen.py from resources-src/values/strings_desktop.xml: edit the XML and run the script again.

private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

/**
 * The delegate use-site target puts the hash annotation on the field that stores the Lazy
 * instance, not on a getter; the property has no backing field of its own apart from that
 * delegate.
 */
@delegate:ResourceContentHash(-636948873)
internal val Res.string.nv_export_fav: StringResource by lazy {
  // The first argument is the resource id, formed as "string:" plus the key. The second is the
  // bare key, which _collectMainString5Resources also uses as its map key, so the two must stay in
  // step. The single ResourceItem has an empty qualifier set, making it the only, unqualified
  // variant for this key. Its offset and size select 37 bytes starting at 11085, which is bytes
  // 11085 through 11121 of the cvr file.
  StringResource("string:nv_export_fav", "nv_export_fav", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11085, 37),
  ))
}

/**
 * Ranges here chain with one spare byte between them. nv_export_fav ends before 11085 + 37 =
 * 11122, and this entry begins at 11123. If a text's length changes, every later offset in the
 * file must shift to match, or the ranges no longer line up with the cvr content.
 */
@delegate:ResourceContentHash(-1901266572)
internal val Res.string.nv_fav_heading_named: StringResource by lazy {
  StringResource("string:nv_fav_heading_named", "nv_fav_heading_named", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11123, 52),
  ))
}

/**
 * lazy with no mode argument is synchronized, so concurrent first reads from several threads still
 * build a single StringResource here. This range starts at 11176, one past the previous end of
 * 11123 + 52 = 11175, and ends before 11223.
 */
@delegate:ResourceContentHash(-876310054)
internal val Res.string.nv_fav_heading_none: StringResource by lazy {
  StringResource("string:nv_fav_heading_none", "nv_fav_heading_none", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11176, 47),
  ))
}

/**
 * At 115 bytes this range covers 11224 through 11338. The next byte used in the file, 11340,
 * belongs to nv_lean_bear_close rather than to nv_lean_bear, which is declared next. So the order
 * of texts in the cvr file differs from the order of declarations here.
 */
@delegate:ResourceContentHash(-1139536871)
internal val Res.string.nv_hint_desktop: StringResource by lazy {
  StringResource("string:nv_hint_desktop", "nv_hint_desktop", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11224, 115),
  ))
}

/**
 * nv_lean_bear starts at 11447, right after nv_lean_bear_close ends (11340 + 106 = 11446). Offsets
 * are therefore not increasing in declaration order, and the previous property's end cannot be
 * used to predict this one's start.
 */
@delegate:ResourceContentHash(-178820664)
internal val Res.string.nv_lean_bear: StringResource by lazy {
  StringResource("string:nv_lean_bear", "nv_lean_bear", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11447, 64),
  ))
}

@delegate:ResourceContentHash(-868316024)
internal val Res.string.nv_lean_bear_close: StringResource by lazy {
  StringResource("string:nv_lean_bear_close", "nv_lean_bear_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11340, 106),
  ))
}

/**
 * The bull pair repeats the bear pattern. nv_lean_bull_close takes 11512 after nv_lean_bear ends
 * (11447 + 64 = 11511), and this entry starts at 11619, one past 11512 + 106 = 11618.
 */
@delegate:ResourceContentHash(647019982)
internal val Res.string.nv_lean_bull: StringResource by lazy {
  StringResource("string:nv_lean_bull", "nv_lean_bull", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11619, 64),
  ))
}

@delegate:ResourceContentHash(1182939115)
internal val Res.string.nv_lean_bull_close: StringResource by lazy {
  StringResource("string:nv_lean_bull_close", "nv_lean_bull_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11512, 106),
  ))
}

/**
 * Increasing order resumes after the two reversed pairs: 11619 + 64 = 11683, so this 29-byte range
 * begins at 11684.
 */
@delegate:ResourceContentHash(1516605610)
internal val Res.string.nv_lean_title: StringResource by lazy {
  StringResource("string:nv_lean_title", "nv_lean_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11684, 29),
  ))
}

@delegate:ResourceContentHash(1466483662)
internal val Res.string.nv_levels: StringResource by lazy {
  StringResource("string:nv_levels", "nv_levels", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11714, 25),
  ))
}

@delegate:ResourceContentHash(-341199150)
internal val Res.string.nv_most: StringResource by lazy {
  StringResource("string:nv_most", "nv_most", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11740, 31),
  ))
}

/**
 * This property carries the same hash value, -210034021, as rv_name_hint further down. Both ranges
 * are 40 bytes long but sit at different offsets, 11772 and 14447.
 */
@delegate:ResourceContentHash(-210034021)
internal val Res.string.nv_name_hint: StringResource by lazy {
  StringResource("string:nv_name_hint", "nv_name_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11772, 40),
  ))
}

@delegate:ResourceContentHash(-1545394029)
internal val Res.string.nv_paths: StringResource by lazy {
  StringResource("string:nv_paths", "nv_paths", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11813, 24),
  ))
}

@delegate:ResourceContentHash(490421507)
internal val Res.string.nv_pivot: StringResource by lazy {
  StringResource("string:nv_pivot", "nv_pivot", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11838, 32),
  ))
}

@delegate:ResourceContentHash(1803503735)
internal val Res.string.nv_second: StringResource by lazy {
  StringResource("string:nv_second", "nv_second", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11871, 25),
  ))
}

@delegate:ResourceContentHash(946609853)
internal val Res.string.nv_shares: StringResource by lazy {
  StringResource("string:nv_shares", "nv_shares", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11897, 25),
  ))
}

@delegate:ResourceContentHash(1129743633)
internal val Res.string.nv_show_all: StringResource by lazy {
  StringResource("string:nv_show_all", "nv_show_all", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11923, 31),
  ))
}

@delegate:ResourceContentHash(-820374285)
internal val Res.string.nv_then: StringResource by lazy {
  StringResource("string:nv_then", "nv_then", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11955, 35),
  ))
}

@delegate:ResourceContentHash(1230008047)
internal val Res.string.nv_third: StringResource by lazy {
  StringResource("string:nv_third", "nv_third", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11991, 24),
  ))
}

@delegate:ResourceContentHash(-466348325)
internal val Res.string.nv_touches_row: StringResource by lazy {
  StringResource("string:nv_touches_row", "nv_touches_row", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12016, 50),
  ))
}

@delegate:ResourceContentHash(1402858846)
internal val Res.string.nv_touches_volume: StringResource by lazy {
  StringResource("string:nv_touches_volume", "nv_touches_volume", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12067, 49),
  ))
}

@delegate:ResourceContentHash(1380475594)
internal val Res.string.nv_your_name: StringResource by lazy {
  StringResource("string:nv_your_name", "nv_your_name", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12117, 32),
  ))
}

@delegate:ResourceContentHash(-1409266633)
internal val Res.string.pf_feature_menu: StringResource by lazy {
  StringResource("string:pf_feature_menu", "pf_feature_menu", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12150, 47),
  ))
}

@delegate:ResourceContentHash(1420030169)
internal val Res.string.pf_sign_in_bird: StringResource by lazy {
  StringResource("string:pf_sign_in_bird", "pf_sign_in_bird", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12198, 35),
  ))
}

/**
 * This range ends before 12234 + 47 = 12281, and the next byte used, 12282, belongs to pk_added,
 * not to pk_add, which is declared first.
 */
@delegate:ResourceContentHash(-2037838652)
internal val Res.string.pine_export: StringResource by lazy {
  StringResource("string:pine_export", "pine_export", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12234, 47),
  ))
}

/**
 * pk_add begins at 12315 because pk_added occupies 12282 through 12313 (12282 + 32 = 12314).
 */
@delegate:ResourceContentHash(2092576328)
internal val Res.string.pk_add: StringResource by lazy {
  StringResource("string:pk_add", "pk_add", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12315, 30),
  ))
}

@delegate:ResourceContentHash(300702294)
internal val Res.string.pk_added: StringResource by lazy {
  StringResource("string:pk_added", "pk_added", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12282, 32),
  ))
}

/**
 * pk_always at 12452 follows pk_always_sub, which spans 105 bytes from 12346 and ends before
 * 12451. The suffixed key's text again comes first in the file.
 */
@delegate:ResourceContentHash(-860750618)
internal val Res.string.pk_always: StringResource by lazy {
  StringResource("string:pk_always", "pk_always", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12452, 57),
  ))
}

@delegate:ResourceContentHash(71208666)
internal val Res.string.pk_always_sub: StringResource by lazy {
  StringResource("string:pk_always_sub", "pk_always_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12346, 105),
  ))
}

@delegate:ResourceContentHash(-1677714080)
internal val Res.string.pk_none: StringResource by lazy {
  StringResource("string:pk_none", "pk_none", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12510, 35),
  ))
}

@delegate:ResourceContentHash(-1659116615)
internal val Res.string.pk_remove: StringResource by lazy {
  StringResource("string:pk_remove", "pk_remove", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12546, 25),
  ))
}

@delegate:ResourceContentHash(1141649769)
internal val Res.string.pk_sign_in: StringResource by lazy {
  StringResource("string:pk_sign_in", "pk_sign_in", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12572, 46),
  ))
}

@delegate:ResourceContentHash(-1690661424)
internal val Res.string.pk_title: StringResource by lazy {
  StringResource("string:pk_title", "pk_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12619, 28),
  ))
}

@delegate:ResourceContentHash(1492254939)
internal val Res.string.pp_send: StringResource by lazy {
  StringResource("string:pp_send", "pp_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12648, 39),
  ))
}

@delegate:ResourceContentHash(-511232521)
internal val Res.string.privacy_policy: StringResource by lazy {
  StringResource("string:privacy_policy", "privacy_policy", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12688, 42),
  ))
}

/**
 * The four rate_ entries form one unbroken chain in declaration order. 12731 + 101 = 12832, so
 * rate_ms starts at 12833. 12833 + 99 = 12932, so rate_snap starts at 12933. 12933 + 93 = 13026,
 * so rate_web starts at 13027.
 */
@delegate:ResourceContentHash(-554892744)
internal val Res.string.rate_appstore: StringResource by lazy {
  StringResource("string:rate_appstore", "rate_appstore", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12731, 101),
  ))
}

@delegate:ResourceContentHash(-296658342)
internal val Res.string.rate_ms: StringResource by lazy {
  StringResource("string:rate_ms", "rate_ms", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12833, 99),
  ))
}

@delegate:ResourceContentHash(1330970345)
internal val Res.string.rate_snap: StringResource by lazy {
  StringResource("string:rate_snap", "rate_snap", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 12933, 93),
  ))
}

@delegate:ResourceContentHash(-2065545450)
internal val Res.string.rate_web: StringResource by lazy {
  StringResource("string:rate_web", "rate_web", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13027, 96),
  ))
}

/**
 * The eight request_ticker_ entries run contiguously from 13124 to the end of request_ticker_title
 * (13474 + 52 = 13526), with no reordering among them.
 */
@delegate:ResourceContentHash(-1320945082)
internal val Res.string.request_ticker_cancel: StringResource by lazy {
  StringResource("string:request_ticker_cancel", "request_ticker_cancel", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13124, 37),
  ))
}

@delegate:ResourceContentHash(1507453160)
internal val Res.string.request_ticker_done: StringResource by lazy {
  StringResource("string:request_ticker_done", "request_ticker_done", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13162, 35),
  ))
}

@delegate:ResourceContentHash(-461466340)
internal val Res.string.request_ticker_link: StringResource by lazy {
  StringResource("string:request_ticker_link", "request_ticker_link", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13198, 47),
  ))
}

@delegate:ResourceContentHash(735494829)
internal val Res.string.request_ticker_note: StringResource by lazy {
  StringResource("string:request_ticker_note", "request_ticker_note", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13246, 63),
  ))
}

@delegate:ResourceContentHash(1813438755)
internal val Res.string.request_ticker_send: StringResource by lazy {
  StringResource("string:request_ticker_send", "request_ticker_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13310, 35),
  ))
}

@delegate:ResourceContentHash(1174028137)
internal val Res.string.request_ticker_symbol: StringResource by lazy {
  StringResource("string:request_ticker_symbol", "request_ticker_symbol", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13346, 49),
  ))
}

@delegate:ResourceContentHash(1224543962)
internal val Res.string.request_ticker_thanks: StringResource by lazy {
  StringResource("string:request_ticker_thanks", "request_ticker_thanks", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13396, 77),
  ))
}

@delegate:ResourceContentHash(1709919528)
internal val Res.string.request_ticker_title: StringResource by lazy {
  StringResource("string:request_ticker_title", "request_ticker_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13474, 52),
  ))
}

/**
 * At 21 bytes this is the shortest range in the file. It ends before 13527 + 21 = 13548, and
 * ring_closed follows at 13549.
 */
@delegate:ResourceContentHash(-1721829073)
internal val Res.string.retry: StringResource by lazy {
  StringResource("string:retry", "retry", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13527, 21),
  ))
}

/**
 * ring_close shares hash 111733814 with rv_close and rv_close_desc. It starts at 13589, after
 * ring_closed ends (13549 + 39 = 13588), so the longer key's text again comes first.
 */
@delegate:ResourceContentHash(111733814)
internal val Res.string.ring_close: StringResource by lazy {
  StringResource("string:ring_close", "ring_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13589, 26),
  ))
}

@delegate:ResourceContentHash(-1008929734)
internal val Res.string.ring_closed: StringResource by lazy {
  StringResource("string:ring_closed", "ring_closed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13549, 39),
  ))
}

@delegate:ResourceContentHash(971354330)
internal val Res.string.ring_last_session: StringResource by lazy {
  StringResource("string:ring_last_session", "ring_last_session", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13616, 41),
  ))
}

/**
 * ring_level is placed after both ring_levels_ entries in the file. 13658 + 47 = 13705, then 13706
 * + 43 = 13749, so this range starts at 13750 even though it is declared before them.
 */
@delegate:ResourceContentHash(1466483570)
internal val Res.string.ring_level: StringResource by lazy {
  StringResource("string:ring_level", "ring_level", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13750, 26),
  ))
}

@delegate:ResourceContentHash(-502806631)
internal val Res.string.ring_levels_open_in: StringResource by lazy {
  StringResource("string:ring_levels_open_in", "ring_levels_open_in", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13658, 47),
  ))
}

@delegate:ResourceContentHash(-1217719092)
internal val Res.string.ring_levels_out: StringResource by lazy {
  StringResource("string:ring_levels_out", "ring_levels_out", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13706, 43),
  ))
}

@delegate:ResourceContentHash(1169912991)
internal val Res.string.ring_loading: StringResource by lazy {
  StringResource("string:ring_loading", "ring_loading", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13777, 44),
  ))
}

@delegate:ResourceContentHash(2051746724)
internal val Res.string.ring_no_levels: StringResource by lazy {
  StringResource("string:ring_no_levels", "ring_no_levels", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13822, 42),
  ))
}

@delegate:ResourceContentHash(1127603380)
internal val Res.string.ring_no_time: StringResource by lazy {
  StringResource("string:ring_no_time", "ring_no_time", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13865, 40),
  ))
}

/**
 * ring_open at 13944 comes after ring_open_now, which spans 13906 through 13942 (13906 + 37 =
 * 13943).
 */
@delegate:ResourceContentHash(377512238)
internal val Res.string.ring_open: StringResource by lazy {
  StringResource("string:ring_open", "ring_open", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13944, 25),
  ))
}

@delegate:ResourceContentHash(-1685579133)
internal val Res.string.ring_open_now: StringResource by lazy {
  StringResource("string:ring_open_now", "ring_open_now", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13906, 37),
  ))
}

@delegate:ResourceContentHash(-953840022)
internal val Res.string.ring_pro_only: StringResource by lazy {
  StringResource("string:ring_pro_only", "ring_pro_only", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 13970, 69),
  ))
}

@delegate:ResourceContentHash(-114831410)
internal val Res.string.ring_see_details: StringResource by lazy {
  StringResource("string:ring_see_details", "ring_see_details", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14040, 40),
  ))
}

@delegate:ResourceContentHash(560904162)
internal val Res.string.ring_to_close: StringResource by lazy {
  StringResource("string:ring_to_close", "ring_to_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14081, 37),
  ))
}

@delegate:ResourceContentHash(-1601357292)
internal val Res.string.ring_to_open: StringResource by lazy {
  StringResource("string:ring_to_open", "ring_to_open", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14119, 36),
  ))
}

@delegate:ResourceContentHash(-798527782)
internal val Res.string.ring_touches: StringResource by lazy {
  StringResource("string:ring_touches", "ring_touches", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14156, 32),
  ))
}

@delegate:ResourceContentHash(1087762387)
internal val Res.string.ring_unlock: StringResource by lazy {
  StringResource("string:ring_unlock", "ring_unlock", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14189, 27),
  ))
}

@delegate:ResourceContentHash(-747382273)
internal val Res.string.ring_volume: StringResource by lazy {
  StringResource("string:ring_volume", "ring_volume", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14217, 27),
  ))
}

/**
 * rv_close starts at 14275, after rv_close_desc ends (14245 + 29 = 14274). These two properties
 * and ring_close all carry the hash 111733814, while their ranges are 24, 29 and 26 bytes long.
 */
@delegate:ResourceContentHash(111733814)
internal val Res.string.rv_close: StringResource by lazy {
  StringResource("string:rv_close", "rv_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14275, 24),
  ))
}

@delegate:ResourceContentHash(111733814)
internal val Res.string.rv_close_desc: StringResource by lazy {
  StringResource("string:rv_close_desc", "rv_close_desc", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14245, 29),
  ))
}

@delegate:ResourceContentHash(384653723)
internal val Res.string.rv_email_hint: StringResource by lazy {
  StringResource("string:rv_email_hint", "rv_email_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14300, 41),
  ))
}

@delegate:ResourceContentHash(-709806279)
internal val Res.string.rv_email_sub: StringResource by lazy {
  StringResource("string:rv_email_sub", "rv_email_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14342, 104),
  ))
}

/**
 * rv_name begins at 14488 because rv_name_hint takes 14447 through 14486 (14447 + 40 = 14487).
 */
@delegate:ResourceContentHash(434763486)
internal val Res.string.rv_name: StringResource by lazy {
  StringResource("string:rv_name", "rv_name", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14488, 23),
  ))
}

@delegate:ResourceContentHash(-210034021)
internal val Res.string.rv_name_hint: StringResource by lazy {
  StringResource("string:rv_name_hint", "rv_name_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14447, 40),
  ))
}

/**
 * rv_review at 14579 follows rv_review_hint, which spans 66 bytes from 14512 and ends before
 * 14578.
 */
@delegate:ResourceContentHash(-1720064377)
internal val Res.string.rv_review: StringResource by lazy {
  StringResource("string:rv_review", "rv_review", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14579, 25),
  ))
}

@delegate:ResourceContentHash(904345959)
internal val Res.string.rv_review_hint: StringResource by lazy {
  StringResource("string:rv_review_hint", "rv_review_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14512, 66),
  ))
}

@delegate:ResourceContentHash(1685750408)
internal val Res.string.rv_send: StringResource by lazy {
  StringResource("string:rv_send", "rv_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14605, 31),
  ))
}

@delegate:ResourceContentHash(-321681133)
internal val Res.string.rv_thanks_text: StringResource by lazy {
  StringResource("string:rv_thanks_text", "rv_thanks_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14637, 106),
  ))
}

@delegate:ResourceContentHash(1173785426)
internal val Res.string.rv_thanks_title: StringResource by lazy {
  StringResource("string:rv_thanks_title", "rv_thanks_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14744, 47),
  ))
}

@delegate:ResourceContentHash(-2071397347)
internal val Res.string.rv_title: StringResource by lazy {
  StringResource("string:rv_title", "rv_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14792, 36),
  ))
}

/**
 * The eight sample_ entries are contiguous in declaration order. They run from 14829 to the end of
 * sample_travel_vacation (15191 + 54 = 15245), and send_lee_feedback follows at 15246.
 */
@delegate:ResourceContentHash(-151861130)
internal val Res.string.sample_automotive: StringResource by lazy {
  StringResource("string:sample_automotive", "sample_automotive", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14829, 41),
  ))
}

@delegate:ResourceContentHash(1189959839)
internal val Res.string.sample_business_services: StringResource by lazy {
  StringResource("string:sample_business_services", "sample_business_services", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14871, 56),
  ))
}

@delegate:ResourceContentHash(25232873)
internal val Res.string.sample_delivery_services: StringResource by lazy {
  StringResource("string:sample_delivery_services", "sample_delivery_services", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14928, 56),
  ))
}

@delegate:ResourceContentHash(-243018728)
internal val Res.string.sample_health_wellness: StringResource by lazy {
  StringResource("string:sample_health_wellness", "sample_health_wellness", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 14985, 54),
  ))
}

@delegate:ResourceContentHash(-814981599)
internal val Res.string.sample_housing: StringResource by lazy {
  StringResource("string:sample_housing", "sample_housing", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15040, 34),
  ))
}

@delegate:ResourceContentHash(855068319)
internal val Res.string.sample_restaurant_dining: StringResource by lazy {
  StringResource("string:sample_restaurant_dining", "sample_restaurant_dining", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15075, 60),
  ))
}

@delegate:ResourceContentHash(-492411020)
internal val Res.string.sample_retail_shopping: StringResource by lazy {
  StringResource("string:sample_retail_shopping", "sample_retail_shopping", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15136, 54),
  ))
}

@delegate:ResourceContentHash(-1559090559)
internal val Res.string.sample_travel_vacation: StringResource by lazy {
  StringResource("string:sample_travel_vacation", "sample_travel_vacation", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15191, 54),
  ))
}

@delegate:ResourceContentHash(-756814095)
internal val Res.string.send_lee_feedback: StringResource by lazy {
  StringResource("string:send_lee_feedback", "send_lee_feedback", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15246, 49),
  ))
}

/**
 * This property shares hash 1420030169 with pf_sign_in_bird, though its range is 36 bytes against
 * the other's 35.
 */
@delegate:ResourceContentHash(1420030169)
internal val Res.string.settings_sign_in: StringResource by lazy {
  StringResource("string:settings_sign_in", "settings_sign_in", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15296, 36),
  ))
}

@delegate:ResourceContentHash(1471606144)
internal val Res.string.terms_of_service: StringResource by lazy {
  StringResource("string:terms_of_service", "terms_of_service", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15333, 48),
  ))
}

@delegate:ResourceContentHash(-1347613213)
internal val Res.string.ticker_followed: StringResource by lazy {
  StringResource("string:ticker_followed", "ticker_followed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15382, 35),
  ))
}

@delegate:ResourceContentHash(-855209247)
internal val Res.string.ticker_not_followed: StringResource by lazy {
  StringResource("string:ticker_not_followed", "ticker_not_followed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15418, 47),
  ))
}

@delegate:ResourceContentHash(-14492519)
internal val Res.string.tour_done: StringResource by lazy {
  StringResource("string:tour_done", "tour_done", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15466, 25),
  ))
}

/**
 * At 119 bytes this is the longest range in the file, covering 15492 through 15610. tour_next
 * starts at 15612.
 */
@delegate:ResourceContentHash(1878744365)
internal val Res.string.tour_export: StringResource by lazy {
  StringResource("string:tour_export", "tour_export", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15492, 119),
  ))
}

@delegate:ResourceContentHash(834007092)
internal val Res.string.tour_next: StringResource by lazy {
  StringResource("string:tour_next", "tour_next", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15612, 25),
  ))
}

@delegate:ResourceContentHash(1338538386)
internal val Res.string.tour_stars: StringResource by lazy {
  StringResource("string:tour_stars", "tour_stars", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15638, 98),
  ))
}

@delegate:ResourceContentHash(1760055395)
internal val Res.string.tour_title: StringResource by lazy {
  StringResource("string:tour_title", "tour_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15737, 34),
  ))
}

@delegate:ResourceContentHash(-1419545939)
internal val Res.string.tray_alerts: StringResource by lazy {
  StringResource("string:tray_alerts", "tray_alerts", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15772, 27),
  ))
}

@delegate:ResourceContentHash(-2034813659)
internal val Res.string.tray_countdown: StringResource by lazy {
  StringResource("string:tray_countdown", "tray_countdown", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15800, 50),
  ))
}

@delegate:ResourceContentHash(1943934746)
internal val Res.string.tray_icon_app: StringResource by lazy {
  StringResource("string:tray_icon_app", "tray_icon_app", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15851, 37),
  ))
}

/**
 * This range has the highest offset here, covering 15889 through 15919 (15889 + 31 = 15920).
 */
@delegate:ResourceContentHash(921617167)
internal val Res.string.tray_icon_black: StringResource by lazy {
  StringResource("string:tray_icon_black", "tray_icon_black", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15889, 31),
  ))
}

/**
 * The function is itself marked with the internal API annotation, so callers outside this file
 * must opt in before calling it. It returns nothing and only mutates the given map. Each put
 * replaces any entry already stored under the same key, so if another collector writes an
 * overlapping key, whichever call runs last wins.
 */
@InternalResourceApi
internal fun _collectMainString5Resources(map: MutableMap<String, StringResource>) {
  // Each read of Res.string.x here runs that property's lazy initializer if it has not run yet.
  // Each key string equals both the property name and the second StringResource argument, so a
  // later lookup by key finds the same object.
  map.put("nv_export_fav", Res.string.nv_export_fav)
  map.put("nv_fav_heading_named", Res.string.nv_fav_heading_named)
  map.put("nv_fav_heading_none", Res.string.nv_fav_heading_none)
  map.put("nv_hint_desktop", Res.string.nv_hint_desktop)
  map.put("nv_lean_bear", Res.string.nv_lean_bear)
  map.put("nv_lean_bear_close", Res.string.nv_lean_bear_close)
  map.put("nv_lean_bull", Res.string.nv_lean_bull)
  map.put("nv_lean_bull_close", Res.string.nv_lean_bull_close)
  map.put("nv_lean_title", Res.string.nv_lean_title)
  map.put("nv_levels", Res.string.nv_levels)
  map.put("nv_most", Res.string.nv_most)
  map.put("nv_name_hint", Res.string.nv_name_hint)
  map.put("nv_paths", Res.string.nv_paths)
  map.put("nv_pivot", Res.string.nv_pivot)
  map.put("nv_second", Res.string.nv_second)
  map.put("nv_shares", Res.string.nv_shares)
  map.put("nv_show_all", Res.string.nv_show_all)
  map.put("nv_then", Res.string.nv_then)
  map.put("nv_third", Res.string.nv_third)
  map.put("nv_touches_row", Res.string.nv_touches_row)
  map.put("nv_touches_volume", Res.string.nv_touches_volume)
  map.put("nv_your_name", Res.string.nv_your_name)
  map.put("pf_feature_menu", Res.string.pf_feature_menu)
  map.put("pf_sign_in_bird", Res.string.pf_sign_in_bird)
  map.put("pine_export", Res.string.pine_export)
  map.put("pk_add", Res.string.pk_add)
  map.put("pk_added", Res.string.pk_added)
  map.put("pk_always", Res.string.pk_always)
  map.put("pk_always_sub", Res.string.pk_always_sub)
  map.put("pk_none", Res.string.pk_none)
  map.put("pk_remove", Res.string.pk_remove)
  map.put("pk_sign_in", Res.string.pk_sign_in)
  map.put("pk_title", Res.string.pk_title)
  map.put("pp_send", Res.string.pp_send)
  map.put("privacy_policy", Res.string.privacy_policy)
  map.put("rate_appstore", Res.string.rate_appstore)
  map.put("rate_ms", Res.string.rate_ms)
  map.put("rate_snap", Res.string.rate_snap)
  map.put("rate_web", Res.string.rate_web)
  map.put("request_ticker_cancel", Res.string.request_ticker_cancel)
  map.put("request_ticker_done", Res.string.request_ticker_done)
  map.put("request_ticker_link", Res.string.request_ticker_link)
  map.put("request_ticker_note", Res.string.request_ticker_note)
  map.put("request_ticker_send", Res.string.request_ticker_send)
  map.put("request_ticker_symbol", Res.string.request_ticker_symbol)
  map.put("request_ticker_thanks", Res.string.request_ticker_thanks)
  map.put("request_ticker_title", Res.string.request_ticker_title)
  map.put("retry", Res.string.retry)
  map.put("ring_close", Res.string.ring_close)
  map.put("ring_closed", Res.string.ring_closed)
  map.put("ring_last_session", Res.string.ring_last_session)
  map.put("ring_level", Res.string.ring_level)
  map.put("ring_levels_open_in", Res.string.ring_levels_open_in)
  map.put("ring_levels_out", Res.string.ring_levels_out)
  map.put("ring_loading", Res.string.ring_loading)
  map.put("ring_no_levels", Res.string.ring_no_levels)
  map.put("ring_no_time", Res.string.ring_no_time)
  map.put("ring_open", Res.string.ring_open)
  map.put("ring_open_now", Res.string.ring_open_now)
  map.put("ring_pro_only", Res.string.ring_pro_only)
  map.put("ring_see_details", Res.string.ring_see_details)
  map.put("ring_to_close", Res.string.ring_to_close)
  map.put("ring_to_open", Res.string.ring_to_open)
  map.put("ring_touches", Res.string.ring_touches)
  map.put("ring_unlock", Res.string.ring_unlock)
  map.put("ring_volume", Res.string.ring_volume)
  map.put("rv_close", Res.string.rv_close)
  map.put("rv_close_desc", Res.string.rv_close_desc)
  map.put("rv_email_hint", Res.string.rv_email_hint)
  map.put("rv_email_sub", Res.string.rv_email_sub)
  map.put("rv_name", Res.string.rv_name)
  map.put("rv_name_hint", Res.string.rv_name_hint)
  map.put("rv_review", Res.string.rv_review)
  map.put("rv_review_hint", Res.string.rv_review_hint)
  map.put("rv_send", Res.string.rv_send)
  map.put("rv_thanks_text", Res.string.rv_thanks_text)
  map.put("rv_thanks_title", Res.string.rv_thanks_title)
  map.put("rv_title", Res.string.rv_title)
  map.put("sample_automotive", Res.string.sample_automotive)
  map.put("sample_business_services", Res.string.sample_business_services)
  map.put("sample_delivery_services", Res.string.sample_delivery_services)
  map.put("sample_health_wellness", Res.string.sample_health_wellness)
  map.put("sample_housing", Res.string.sample_housing)
  map.put("sample_restaurant_dining", Res.string.sample_restaurant_dining)
  map.put("sample_retail_shopping", Res.string.sample_retail_shopping)
  map.put("sample_travel_vacation", Res.string.sample_travel_vacation)
  map.put("send_lee_feedback", Res.string.send_lee_feedback)
  map.put("settings_sign_in", Res.string.settings_sign_in)
  map.put("terms_of_service", Res.string.terms_of_service)
  map.put("ticker_followed", Res.string.ticker_followed)
  map.put("ticker_not_followed", Res.string.ticker_not_followed)
  map.put("tour_done", Res.string.tour_done)
  map.put("tour_export", Res.string.tour_export)
  map.put("tour_next", Res.string.tour_next)
  map.put("tour_stars", Res.string.tour_stars)
  map.put("tour_title", Res.string.tour_title)
  map.put("tray_alerts", Res.string.tray_alerts)
  map.put("tray_countdown", Res.string.tray_countdown)
  map.put("tray_icon_app", Res.string.tray_icon_app)
  // The 100 puts use 100 distinct keys, in the same order as the declarations. The map therefore
  // gains at most 100 entries, on top of whatever the caller had already stored.
  map.put("tray_icon_black", Res.string.tray_icon_black)
}
