/*
 * Defines 63 desktop string resources and a function that registers them all in a map. Each
 * resource is a lazily built StringResource whose single ResourceItem points at one byte range of
 * the same values/strings_desktop.main.cvr file under the MD prefix. An object is built only when
 * its property is first read, either directly or through the collecting function, which reads
 * every property. The file-level opt-in covers the internal resource API used throughout. The
 * collecting function keeps its own marker, so its callers must opt in too.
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
 * The delegate use-site target puts the hash annotation on the field that holds the lazy delegate,
 * not on the property itself. A plain lazy block uses Kotlin's default synchronized mode, so the
 * object is built once even if several threads read it first at the same moment. The path is MD
 * followed by values/strings_desktop.main.cvr. MD already ends in a slash, so the two join with
 * exactly one separator.
 */
@delegate:ResourceContentHash(146740845)
internal val Res.string.tray_language: StringResource by lazy {
  // The id is "string:" followed by the key. The key appears again as the second argument and as
  // the map key in _collectMainString6Resources, so renaming a string means changing all three.
  // The one ResourceItem has no qualifiers, so every environment gets the same bytes. Offset 15921
  // and size 33 select bytes 15921 through 15953 of the file.
  StringResource("string:tray_language", "tray_language", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15921, 33),
  ))
}

/**
 * Records sit one byte apart. The previous record ends at 15921 + 33 - 1 = 15953 and this one
 * starts at 15955. It runs 45 bytes to 15999, and tray_menu_icon starts at 16001. An offset or
 * size changed on its own would read into a neighbouring record.
 */
@delegate:ResourceContentHash(1223097167)
internal val Res.string.tray_launch_login: StringResource by lazy {
  StringResource("string:tray_launch_login", "tray_launch_login", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 15955, 45),
  ))
}

@delegate:ResourceContentHash(685812856)
internal val Res.string.tray_menu_icon: StringResource by lazy {
  StringResource("string:tray_menu_icon", "tray_menu_icon", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16001, 42),
  ))
}

/**
 * This record ends at 16044 + 36 - 1 = 16079. The next record in the file is tray_pro_day_left at
 * 16081, not tray_pro, because byte order in the cvr file differs from the order of declarations
 * here.
 */
@delegate:ResourceContentHash(-1721743021)
internal val Res.string.tray_next_up: StringResource by lazy {
  StringResource("string:tray_next_up", "tray_next_up", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16044, 36),
  ))
}

/**
 * Although declared before the two tray_pro_day strings, this record is stored after them.
 * tray_pro_days_left ends at 16131 + 54 - 1 = 16184, and these 20 bytes start at 16186. To find a
 * record's neighbours, go by offset, not by position in this file.
 */
@delegate:ResourceContentHash(2603839)
internal val Res.string.tray_pro: StringResource by lazy {
  StringResource("string:tray_pro", "tray_pro", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16186, 20),
  ))
}

/**
 * This record covers 16081 through 16129 and is followed directly by tray_pro_days_left at 16131.
 */
@delegate:ResourceContentHash(1913518934)
internal val Res.string.tray_pro_day_left: StringResource by lazy {
  StringResource("string:tray_pro_day_left", "tray_pro_day_left", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16081, 49),
  ))
}

@delegate:ResourceContentHash(462347286)
internal val Res.string.tray_pro_days_left: StringResource by lazy {
  StringResource("string:tray_pro_days_left", "tray_pro_days_left", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16131, 54),
  ))
}

/**
 * This record starts at 16207, one byte after tray_pro ends at 16186 + 20 - 1 = 16205. From here
 * on, byte order matches declaration order again for the rest of the tray_ group.
 */
@delegate:ResourceContentHash(-940318403)
internal val Res.string.tray_settings: StringResource by lazy {
  StringResource("string:tray_settings", "tray_settings", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16207, 37),
  ))
}

/**
 * This is the last tray_ record, ending at 16245 + 32 - 1 = 16276. The tray_ keys together span
 * bytes 15921 to 16276.
 */
@delegate:ResourceContentHash(-1539399404)
internal val Res.string.tray_upgrade: StringResource by lazy {
  StringResource("string:tray_upgrade", "tray_upgrade", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16245, 32),
  ))
}

/**
 * This is the first trial_ key. The trial_ records run without interruption from 16278 to 17254,
 * where trial_use_code ends at 17213 + 42 - 1.
 */
@delegate:ResourceContentHash(1212878455)
internal val Res.string.trial_cta: StringResource by lazy {
  StringResource("string:trial_cta", "trial_cta", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16278, 41),
  ))
}

/**
 * The six trial_day3_ records are adjacent, from 16320 to 16645, where trial_day3_upgrade ends at
 * 16600 + 46 - 1.
 */
@delegate:ResourceContentHash(-1436016045)
internal val Res.string.trial_day3_alaska: StringResource by lazy {
  StringResource("string:trial_day3_alaska", "trial_day3_alaska", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16320, 37),
  ))
}

/**
 * At 115 bytes this is one of the larger records. Because records are packed end to end, a longer
 * text, once regenerated, moves the offset of every record stored after it.
 */
@delegate:ResourceContentHash(813290621)
internal val Res.string.trial_day3_body: StringResource by lazy {
  StringResource("string:trial_day3_body", "trial_day3_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16358, 115),
  ))
}

@delegate:ResourceContentHash(1006569647)
internal val Res.string.trial_day3_later: StringResource by lazy {
  StringResource("string:trial_day3_later", "trial_day3_later", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16474, 32),
  ))
}

@delegate:ResourceContentHash(-1753672606)
internal val Res.string.trial_day3_stay: StringResource by lazy {
  StringResource("string:trial_day3_stay", "trial_day3_stay", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16507, 39),
  ))
}

@delegate:ResourceContentHash(-772051568)
internal val Res.string.trial_day3_title: StringResource by lazy {
  StringResource("string:trial_day3_title", "trial_day3_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16547, 52),
  ))
}

@delegate:ResourceContentHash(-949068295)
internal val Res.string.trial_day3_upgrade: StringResource by lazy {
  StringResource("string:trial_day3_upgrade", "trial_day3_upgrade", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16600, 46),
  ))
}

@delegate:ResourceContentHash(188354)
internal val Res.string.trial_no_card: StringResource by lazy {
  StringResource("string:trial_no_card", "trial_no_card", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16647, 53),
  ))
}

@delegate:ResourceContentHash(-922188830)
internal val Res.string.trial_not_now: StringResource by lazy {
  StringResource("string:trial_not_now", "trial_not_now", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16701, 33),
  ))
}

@delegate:ResourceContentHash(1119476592)
internal val Res.string.trial_offer_note: StringResource by lazy {
  StringResource("string:trial_offer_note", "trial_offer_note", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16735, 96),
  ))
}

@delegate:ResourceContentHash(2078615291)
internal val Res.string.trial_offer_title: StringResource by lazy {
  StringResource("string:trial_offer_title", "trial_offer_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16832, 45),
  ))
}

@delegate:ResourceContentHash(927352678)
internal val Res.string.trial_see_plans: StringResource by lazy {
  StringResource("string:trial_see_plans", "trial_see_plans", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16878, 35),
  ))
}

@delegate:ResourceContentHash(-1627003497)
internal val Res.string.trial_skip: StringResource by lazy {
  StringResource("string:trial_skip", "trial_skip", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16914, 26),
  ))
}

@delegate:ResourceContentHash(-361224125)
internal val Res.string.trial_start: StringResource by lazy {
  StringResource("string:trial_start", "trial_start", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16941, 35),
  ))
}

/**
 * These 117 bytes at 16977 end at 17093, and trial_title follows at 17095.
 */
@delegate:ResourceContentHash(-437342593)
internal val Res.string.trial_sub: StringResource by lazy {
  StringResource("string:trial_sub", "trial_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 16977, 117),
  ))
}

@delegate:ResourceContentHash(1752668431)
internal val Res.string.trial_title: StringResource by lazy {
  StringResource("string:trial_title", "trial_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17095, 43),
  ))
}

@delegate:ResourceContentHash(-1009476548)
internal val Res.string.trial_top_markets: StringResource by lazy {
  StringResource("string:trial_top_markets", "trial_top_markets", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17139, 73),
  ))
}

@delegate:ResourceContentHash(-1688713216)
internal val Res.string.trial_use_code: StringResource by lazy {
  StringResource("string:trial_use_code", "trial_use_code", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17213, 42),
  ))
}

/**
 * This record sits between the trial_ and v4_ groups, covering 17256 to 17312. It is followed by
 * updates_price at 17314 and updates_year at 17356, which ends at 17391.
 */
@delegate:ResourceContentHash(935463810)
internal val Res.string.update_install_action: StringResource by lazy {
  StringResource("string:update_install_action", "update_install_action", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17256, 57),
  ))
}

@delegate:ResourceContentHash(-857870305)
internal val Res.string.updates_price: StringResource by lazy {
  StringResource("string:updates_price", "updates_price", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17314, 41),
  ))
}

@delegate:ResourceContentHash(258925971)
internal val Res.string.updates_year: StringResource by lazy {
  StringResource("string:updates_year", "updates_year", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17356, 36),
  ))
}

/**
 * This is the first v4_ key. The v4_ records run without interruption from 17393 to 18770, the end
 * of v4_us_indices at 18734 + 37 - 1.
 */
@delegate:ResourceContentHash(-1513644694)
internal val Res.string.v4_active_traders: StringResource by lazy {
  StringResource("string:v4_active_traders", "v4_active_traders", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17393, 45),
  ))
}

@delegate:ResourceContentHash(111733814)
internal val Res.string.v4_close: StringResource by lazy {
  StringResource("string:v4_close", "v4_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17439, 24),
  ))
}

@delegate:ResourceContentHash(-1551053028)
internal val Res.string.v4_drag_handle: StringResource by lazy {
  StringResource("string:v4_drag_handle", "v4_drag_handle", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17464, 42),
  ))
}

@delegate:ResourceContentHash(-628688090)
internal val Res.string.v4_export_favorites: StringResource by lazy {
  StringResource("string:v4_export_favorites", "v4_export_favorites", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17507, 51),
  ))
}

@delegate:ResourceContentHash(-1389176633)
internal val Res.string.v4_fav_order: StringResource by lazy {
  StringResource("string:v4_fav_order", "v4_fav_order", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17559, 84),
  ))
}

@delegate:ResourceContentHash(1724935729)
internal val Res.string.v4_how_it_works: StringResource by lazy {
  StringResource("string:v4_how_it_works", "v4_how_it_works", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17644, 39),
  ))
}

@delegate:ResourceContentHash(-1604917268)
internal val Res.string.v4_lee_bio: StringResource by lazy {
  StringResource("string:v4_lee_bio", "v4_lee_bio", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17684, 102),
  ))
}

/**
 * These 23 bytes start at 17787, one byte after the preceding 102-byte record ends at 17684 + 102
 * - 1 = 17785.
 */
@delegate:ResourceContentHash(2573449)
internal val Res.string.v4_lee_name: StringResource by lazy {
  StringResource("string:v4_lee_name", "v4_lee_name", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17787, 23),
  ))
}

@delegate:ResourceContentHash(-1673862752)
internal val Res.string.v4_move_down: StringResource by lazy {
  StringResource("string:v4_move_down", "v4_move_down", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17811, 32),
  ))
}

@delegate:ResourceContentHash(-1727384990)
internal val Res.string.v4_move_up: StringResource by lazy {
  StringResource("string:v4_move_up", "v4_move_up", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17844, 30),
  ))
}

@delegate:ResourceContentHash(-2063817108)
internal val Res.string.v4_schedule_call: StringResource by lazy {
  StringResource("string:v4_schedule_call", "v4_schedule_call", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17875, 44),
  ))
}

@delegate:ResourceContentHash(-105399154)
internal val Res.string.v4_send_to_lee: StringResource by lazy {
  StringResource("string:v4_send_to_lee", "v4_send_to_lee", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17920, 42),
  ))
}

@delegate:ResourceContentHash(2128440428)
internal val Res.string.v4_settings: StringResource by lazy {
  StringResource("string:v4_settings", "v4_settings", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17963, 31),
  ))
}

@delegate:ResourceContentHash(862697091)
internal val Res.string.v4_show_pencil: StringResource by lazy {
  StringResource("string:v4_show_pencil", "v4_show_pencil", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 17995, 50),
  ))
}

@delegate:ResourceContentHash(187309669)
internal val Res.string.v4_starter_bar: StringResource by lazy {
  StringResource("string:v4_starter_bar", "v4_starter_bar", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18046, 114),
  ))
}

/**
 * Each step's body and title are stored body first, matching declaration order. For step 1, the
 * body is at 18161 and the title at 18255, right after the body ends at 18253.
 */
@delegate:ResourceContentHash(916640884)
internal val Res.string.v4_step1_body: StringResource by lazy {
  StringResource("string:v4_step1_body", "v4_step1_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18161, 93),
  ))
}

@delegate:ResourceContentHash(-1513891917)
internal val Res.string.v4_step1_title: StringResource by lazy {
  StringResource("string:v4_step1_title", "v4_step1_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18255, 46),
  ))
}

@delegate:ResourceContentHash(929068106)
internal val Res.string.v4_step2_body: StringResource by lazy {
  StringResource("string:v4_step2_body", "v4_step2_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18302, 101),
  ))
}

@delegate:ResourceContentHash(229416691)
internal val Res.string.v4_step2_title: StringResource by lazy {
  StringResource("string:v4_step2_title", "v4_step2_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18404, 38),
  ))
}

@delegate:ResourceContentHash(-885322972)
internal val Res.string.v4_step3_body: StringResource by lazy {
  StringResource("string:v4_step3_body", "v4_step3_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18443, 85),
  ))
}

@delegate:ResourceContentHash(-1950101457)
internal val Res.string.v4_step3_title: StringResource by lazy {
  StringResource("string:v4_step3_title", "v4_step3_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18529, 38),
  ))
}

/**
 * The three v4_tab_ records are adjacent, 18568 through 18680.
 */
@delegate:ResourceContentHash(628423018)
internal val Res.string.v4_tab_overview: StringResource by lazy {
  StringResource("string:v4_tab_overview", "v4_tab_overview", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18568, 35),
  ))
}

@delegate:ResourceContentHash(-1571073476)
internal val Res.string.v4_tab_questions: StringResource by lazy {
  StringResource("string:v4_tab_questions", "v4_tab_questions", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18604, 36),
  ))
}

@delegate:ResourceContentHash(-1252095943)
internal val Res.string.v4_tab_whats_new: StringResource by lazy {
  StringResource("string:v4_tab_whats_new", "v4_tab_whats_new", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18641, 40),
  ))
}

@delegate:ResourceContentHash(1315930114)
internal val Res.string.v4_tap_star: StringResource by lazy {
  StringResource("string:v4_tap_star", "v4_tap_star", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18682, 51),
  ))
}

@delegate:ResourceContentHash(-825914258)
internal val Res.string.v4_us_indices: StringResource by lazy {
  StringResource("string:v4_us_indices", "v4_us_indices", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18734, 37),
  ))
}

/**
 * This record is declared before wd_backup_text but stored after it. wd_backup_text covers 18772
 * through 18925, and this record starts at 18927, so here too declaration order is not byte order.
 */
@delegate:ResourceContentHash(-507690378)
internal val Res.string.wd_back: StringResource by lazy {
  StringResource("string:wd_back", "wd_back", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18927, 23),
  ))
}

/**
 * At 154 bytes this is the largest record in the file. It is also the first wd_ record by offset,
 * starting right after v4_us_indices ends at 18770.
 */
@delegate:ResourceContentHash(139077548)
internal val Res.string.wd_backup_text: StringResource by lazy {
  StringResource("string:wd_backup_text", "wd_backup_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18772, 154),
  ))
}

@delegate:ResourceContentHash(1905308473)
internal val Res.string.wd_maybe_later: StringResource by lazy {
  StringResource("string:wd_maybe_later", "wd_maybe_later", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18951, 38),
  ))
}

@delegate:ResourceContentHash(2020528191)
internal val Res.string.wd_welcome_sub: StringResource by lazy {
  StringResource("string:wd_welcome_sub", "wd_welcome_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 18990, 86),
  ))
}

@delegate:ResourceContentHash(1807998189)
internal val Res.string.wd_where_text: StringResource by lazy {
  StringResource("string:wd_where_text", "wd_where_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 19077, 81),
  ))
}

/**
 * The final two records cover 19159 to 19198 and 19200 to 19255. They close the span that began at
 * 15921 with tray_language.
 */
@delegate:ResourceContentHash(1187438866)
internal val Res.string.work_with_me_btn: StringResource by lazy {
  StringResource("string:work_with_me_btn", "work_with_me_btn", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 19159, 40),
  ))
}

@delegate:ResourceContentHash(-455621563)
internal val Res.string.work_with_me_inquire: StringResource by lazy {
  StringResource("string:work_with_me_inquire", "work_with_me_inquire", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 19200, 56),
  ))
}

/**
 * Fills the given map with every StringResource declared above, keyed by its resource key. Each
 * right-hand side reads a lazy property, so one call builds any of the 63 objects not yet built,
 * and later reads return those same instances. put replaces a value already stored under the same
 * key, and its result is ignored. Calling this twice therefore leaves the map's contents
 * unchanged. The marker annotation means every caller must itself opt in to InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectMainString6Resources(map: MutableMap<String, StringResource>) {
  // The map key is a literal string, not read from the resource. It equals the key passed to the
  // StringResource constructor, and a typo here would register the resource under another name
  // without any error.
  map.put("tray_language", Res.string.tray_language)
  map.put("tray_launch_login", Res.string.tray_launch_login)
  map.put("tray_menu_icon", Res.string.tray_menu_icon)
  map.put("tray_next_up", Res.string.tray_next_up)
  // The puts follow declaration order, so tray_pro is added before the tray_pro_day entries even
  // though its bytes come after them. For a LinkedHashMap, this order is also the iteration order.
  map.put("tray_pro", Res.string.tray_pro)
  map.put("tray_pro_day_left", Res.string.tray_pro_day_left)
  map.put("tray_pro_days_left", Res.string.tray_pro_days_left)
  map.put("tray_settings", Res.string.tray_settings)
  map.put("tray_upgrade", Res.string.tray_upgrade)
  map.put("trial_cta", Res.string.trial_cta)
  map.put("trial_day3_alaska", Res.string.trial_day3_alaska)
  map.put("trial_day3_body", Res.string.trial_day3_body)
  map.put("trial_day3_later", Res.string.trial_day3_later)
  map.put("trial_day3_stay", Res.string.trial_day3_stay)
  map.put("trial_day3_title", Res.string.trial_day3_title)
  map.put("trial_day3_upgrade", Res.string.trial_day3_upgrade)
  map.put("trial_no_card", Res.string.trial_no_card)
  map.put("trial_not_now", Res.string.trial_not_now)
  map.put("trial_offer_note", Res.string.trial_offer_note)
  map.put("trial_offer_title", Res.string.trial_offer_title)
  map.put("trial_see_plans", Res.string.trial_see_plans)
  map.put("trial_skip", Res.string.trial_skip)
  map.put("trial_start", Res.string.trial_start)
  map.put("trial_sub", Res.string.trial_sub)
  map.put("trial_title", Res.string.trial_title)
  map.put("trial_top_markets", Res.string.trial_top_markets)
  map.put("trial_use_code", Res.string.trial_use_code)
  map.put("update_install_action", Res.string.update_install_action)
  map.put("updates_price", Res.string.updates_price)
  map.put("updates_year", Res.string.updates_year)
  // The v4_ entries start here, mirroring the property block. A property added above without a
  // matching put stays readable directly but is absent from the map.
  map.put("v4_active_traders", Res.string.v4_active_traders)
  map.put("v4_close", Res.string.v4_close)
  map.put("v4_drag_handle", Res.string.v4_drag_handle)
  map.put("v4_export_favorites", Res.string.v4_export_favorites)
  map.put("v4_fav_order", Res.string.v4_fav_order)
  map.put("v4_how_it_works", Res.string.v4_how_it_works)
  map.put("v4_lee_bio", Res.string.v4_lee_bio)
  map.put("v4_lee_name", Res.string.v4_lee_name)
  map.put("v4_move_down", Res.string.v4_move_down)
  map.put("v4_move_up", Res.string.v4_move_up)
  map.put("v4_schedule_call", Res.string.v4_schedule_call)
  map.put("v4_send_to_lee", Res.string.v4_send_to_lee)
  map.put("v4_settings", Res.string.v4_settings)
  map.put("v4_show_pencil", Res.string.v4_show_pencil)
  map.put("v4_starter_bar", Res.string.v4_starter_bar)
  map.put("v4_step1_body", Res.string.v4_step1_body)
  map.put("v4_step1_title", Res.string.v4_step1_title)
  map.put("v4_step2_body", Res.string.v4_step2_body)
  map.put("v4_step2_title", Res.string.v4_step2_title)
  map.put("v4_step3_body", Res.string.v4_step3_body)
  map.put("v4_step3_title", Res.string.v4_step3_title)
  map.put("v4_tab_overview", Res.string.v4_tab_overview)
  map.put("v4_tab_questions", Res.string.v4_tab_questions)
  map.put("v4_tab_whats_new", Res.string.v4_tab_whats_new)
  map.put("v4_tap_star", Res.string.v4_tap_star)
  map.put("v4_us_indices", Res.string.v4_us_indices)
  map.put("wd_back", Res.string.wd_back)
  map.put("wd_backup_text", Res.string.wd_backup_text)
  map.put("wd_maybe_later", Res.string.wd_maybe_later)
  map.put("wd_welcome_sub", Res.string.wd_welcome_sub)
  map.put("wd_where_text", Res.string.wd_where_text)
  map.put("work_with_me_btn", Res.string.work_with_me_btn)
  // This is the last put. The function adds exactly 63 entries, one per property above, with no
  // key repeated.
  map.put("work_with_me_inquire", Res.string.work_with_me_inquire)
}
