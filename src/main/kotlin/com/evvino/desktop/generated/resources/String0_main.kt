/*
 * Declares one hundred string resources as lazily built StringResource values, plus a function
 * that puts all of them, by key, into a map the caller supplies. Each value holds one ResourceItem
 * that names a .cvr file under the shared MD prefix and gives a byte offset and length inside it,
 * so many strings share one file and each is found by its slice. Reading a property, directly or
 * through the collecting function, runs its lazy block once and caches the object. The file-level
 * opt-in lets every declaration here use InternalResourceApi types without annotating each one.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Ends with a slash so "${MD}values/..." joins into one path with no missing separator. As a
 * private const it is inlined into each template, so changing it moves the lookup path of every
 * resource below at once.
 */
private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

@delegate:ResourceContentHash(-551937745)
internal val Res.string.alert_body: StringResource by lazy {
  // The id is the key with a "string:" prefix, and the key must equal the map key this resource
  // gets in _collectMainString0Resources. The one item has an empty qualifier set, so it is the
  // default variant and nothing narrower competes with it. Its last two numbers are byte offset
  // and length, so this string occupies bytes 10 through 59 of strings.main.cvr.
  StringResource(
    id = "string:alert_body", 
    key = "alert_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 10, 50),
    ),
  )
}

@delegate:ResourceContentHash(172358610)
internal val Res.string.alert_free_switch: StringResource by lazy {
  // Offset 61 is 10 + 50 + 1. The previous slice ends at byte 59 and byte 60 is skipped. Every
  // slice in this file starts one byte after the previous slice in file order ends, so lengthening
  // one entry shifts the offset of every later entry in the same file.
  StringResource(
    id = "string:alert_free_switch", 
    key = "alert_free_switch",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 61, 57),
    ),
  )
}

@delegate:ResourceContentHash(1674547180)
internal val Res.string.alert_free_title: StringResource by lazy {
  // Covers bytes 119 to 202. The next slice in the file, at 204, belongs to
  // alert_pro_switch_subtitle, not to the property declared next. Declarations run alphabetically
  // by key, but file order does not, so adjacent declarations are not always adjacent slices.
  StringResource(
    id = "string:alert_free_title", 
    key = "alert_free_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 119, 84),
    ),
  )
}

@delegate:ResourceContentHash(-155224501)
internal val Res.string.alert_pro_switch: StringResource by lazy {
  // Starts at 278, right after the subtitle slice: 204 + 73 = 277, plus the one-byte gap. This
  // string therefore sits after its subtitle in the file even though it is declared before it.
  StringResource(
    id = "string:alert_pro_switch", 
    key = "alert_pro_switch",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 278, 64),
    ),
  )
}

@delegate:ResourceContentHash(690098824)
internal val Res.string.alert_pro_switch_subtitle: StringResource by lazy {
  // Bytes 204 to 276 fill the space between alert_free_title, which ends at 202, and
  // alert_pro_switch, which starts at 278. Resizing either neighbour in the file means recomputing
  // this offset.
  StringResource(
    id = "string:alert_pro_switch_subtitle", 
    key = "alert_pro_switch_subtitle",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 204, 73),
    ),
  )
}

@delegate:ResourceContentHash(-2028445925)
internal val Res.string.alert_pro_title: StringResource by lazy {
  // Ends at byte 393 (343 + 51 - 1), which closes the run of alert_* slices that began at offset
  // 10.
  StringResource(
    id = "string:alert_pro_title", 
    key = "alert_pro_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 343, 51),
    ),
  )
}

@delegate:ResourceContentHash(-796629201)
internal val Res.string.alerts_intro_menu_bar: StringResource by lazy {
  // Bytes 395 to 511. The system-tray variant follows at 513, so the two intro strings are stored
  // back to back.
  StringResource(
    id = "string:alerts_intro_menu_bar", 
    key = "alerts_intro_menu_bar",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 395, 117),
    ),
  )
}

@delegate:ResourceContentHash(-679967437)
internal val Res.string.alerts_intro_system_tray: StringResource by lazy {
  // 124 bytes from 513, ending at 636. alerts_title_wt then starts at 638, which is 513 + 124 + 1.
  StringResource(
    id = "string:alerts_intro_system_tray", 
    key = "alerts_intro_system_tray",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 513, 124),
    ),
  )
}

@delegate:ResourceContentHash(-1419545939)
internal val Res.string.alerts_title_wt: StringResource by lazy {
  StringResource(
    id = "string:alerts_title_wt", 
    key = "alerts_title_wt",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 638, 31),
    ),
  )
}

@delegate:ResourceContentHash(15955733)
internal val Res.string.all_markets: StringResource by lazy {
  // Bytes 670 to 708. Its only qualifier set is empty, as with every item here, so no locale can
  // pick a different slice.
  StringResource(
    id = "string:all_markets", 
    key = "all_markets",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 670, 39),
    ),
  )
}

@delegate:ResourceContentHash(-1583415181)
internal val Res.string.app_name: StringResource by lazy {
  // Bytes 710 to 753. The slice at 755 is backup_and_sync, not back, so the back* keys start in
  // the file in a different order from their declarations.
  StringResource(
    id = "string:app_name", 
    key = "app_name",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 710, 44),
    ),
  )
}

@delegate:ResourceContentHash(-507690378)
internal val Res.string.back: StringResource by lazy {
  // Stored last of the four back* entries. backup_and_sync is at 755, backup_mac at 799, backup at
  // 950, and this slice at 973. At 20 bytes it ties with done for the shortest slice declared
  // here.
  StringResource(
    id = "string:back", 
    key = "back",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 973, 20),
    ),
  )
}

@delegate:ResourceContentHash(-507754893)
internal val Res.string.backup: StringResource by lazy {
  // Bytes 950 to 971, between backup_mac, which ends at 948, and back at 973.
  StringResource(
    id = "string:backup", 
    key = "backup",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 950, 22),
    ),
  )
}

@delegate:ResourceContentHash(29500232)
internal val Res.string.backup_and_sync: StringResource by lazy {
  StringResource(
    id = "string:backup_and_sync", 
    key = "backup_and_sync",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 755, 43),
    ),
  )
}

@delegate:ResourceContentHash(441992154)
internal val Res.string.backup_mac: StringResource by lazy {
  // 150 bytes from 799, ending at 948, one of the longer slices in this file. backup follows at
  // 950.
  StringResource(
    id = "string:backup_mac", 
    key = "backup_mac",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 799, 150),
    ),
  )
}

@delegate:ResourceContentHash(-1320945082)
internal val Res.string.cancel: StringResource by lazy {
  // Starts at 994 = 973 + 20 + 1, so in file order cancel comes straight after back.
  StringResource(
    id = "string:cancel", 
    key = "cancel",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 994, 22),
    ),
  )
}

@delegate:ResourceContentHash(1235454608)
internal val Res.string.chart_description: StringResource by lazy {
  // Bytes 1017 to 1069. From here on, file order matches declaration order until the favorite
  // group.
  StringResource(
    id = "string:chart_description", 
    key = "chart_description",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1017, 53),
    ),
  )
}

@delegate:ResourceContentHash(376807725)
internal val Res.string.check_again: StringResource by lazy {
  StringResource(
    id = "string:check_again", 
    key = "check_again",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1071, 63),
    ),
  )
}

@delegate:ResourceContentHash(-1713180008)
internal val Res.string.contact_email: StringResource by lazy {
  StringResource(
    id = "string:contact_email", 
    key = "contact_email",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1135, 29),
    ),
  )
}

@delegate:ResourceContentHash(892275482)
internal val Res.string.contact_english: StringResource by lazy {
  StringResource(
    id = "string:contact_english", 
    key = "contact_english",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1165, 51),
    ),
  )
}

@delegate:ResourceContentHash(-1291861213)
internal val Res.string.contact_failed: StringResource by lazy {
  // Starts at 1217 = 1165 + 51 + 1, after contact_english. The contact_* slices run in declaration
  // order from 1135 to 1657.
  StringResource(
    id = "string:contact_failed", 
    key = "contact_failed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1217, 74),
    ),
  )
}

@delegate:ResourceContentHash(-1729721140)
internal val Res.string.contact_me: StringResource by lazy {
  StringResource(
    id = "string:contact_me", 
    key = "contact_me",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1292, 34),
    ),
  )
}

@delegate:ResourceContentHash(886154870)
internal val Res.string.contact_name: StringResource by lazy {
  StringResource(
    id = "string:contact_name", 
    key = "contact_name",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1327, 40),
    ),
  )
}

@delegate:ResourceContentHash(1254404771)
internal val Res.string.contact_ph_consulting: StringResource by lazy {
  StringResource(
    id = "string:contact_ph_consulting", 
    key = "contact_ph_consulting",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1368, 65),
    ),
  )
}

@delegate:ResourceContentHash(-1792207540)
internal val Res.string.contact_ph_feedback: StringResource by lazy {
  StringResource(
    id = "string:contact_ph_feedback", 
    key = "contact_ph_feedback",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1434, 71),
    ),
  )
}

@delegate:ResourceContentHash(310991136)
internal val Res.string.contact_ph_help: StringResource by lazy {
  StringResource(
    id = "string:contact_ph_help", 
    key = "contact_ph_help",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1506, 71),
    ),
  )
}

@delegate:ResourceContentHash(689939113)
internal val Res.string.contact_sent: StringResource by lazy {
  StringResource(
    id = "string:contact_sent", 
    key = "contact_sent",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1578, 80),
    ),
  )
}

@delegate:ResourceContentHash(-1438907004)
internal val Res.string.continue_button: StringResource by lazy {
  // Bytes 1659 to 1693. The three countdown_* slices follow at 1695, 1743 and 1777.
  StringResource(
    id = "string:continue_button", 
    key = "continue_button",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1659, 35),
    ),
  )
}

@delegate:ResourceContentHash(401403747)
internal val Res.string.countdown_hours_minutes: StringResource by lazy {
  // 47 bytes from 1695. Any placeholders the text holds are filled by whoever formats it; this
  // declaration stores only the location.
  StringResource(
    id = "string:countdown_hours_minutes", 
    key = "countdown_hours_minutes",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1695, 47),
    ),
  )
}

@delegate:ResourceContentHash(-563177078)
internal val Res.string.countdown_minutes: StringResource by lazy {
  StringResource(
    id = "string:countdown_minutes", 
    key = "countdown_minutes",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1743, 33),
    ),
  )
}

@delegate:ResourceContentHash(1570493884)
internal val Res.string.countdown_under: StringResource by lazy {
  StringResource(
    id = "string:countdown_under", 
    key = "countdown_under",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1777, 35),
    ),
  )
}

@delegate:ResourceContentHash(777260309)
internal val Res.string.delete_account: StringResource by lazy {
  StringResource(
    id = "string:delete_account", 
    key = "delete_account",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1813, 42),
    ),
  )
}

@delegate:ResourceContentHash(-1958313787)
internal val Res.string.delete_confirm_text: StringResource by lazy {
  // At 223 bytes, from 1856 to 2078, this is the longest slice of all the declarations here.
  // delete_confirm_title follows at 2080.
  StringResource(
    id = "string:delete_confirm_text", 
    key = "delete_confirm_text",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 1856, 223),
    ),
  )
}

@delegate:ResourceContentHash(-352054252)
internal val Res.string.delete_confirm_title: StringResource by lazy {
  StringResource(
    id = "string:delete_confirm_title", 
    key = "delete_confirm_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2080, 56),
    ),
  )
}

@delegate:ResourceContentHash(-65002007)
internal val Res.string.disclaimer: StringResource by lazy {
  StringResource(
    id = "string:disclaimer", 
    key = "disclaimer",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2137, 82),
    ),
  )
}

@delegate:ResourceContentHash(1507453160)
internal val Res.string.done: StringResource by lazy {
  // Bytes 2220 to 2239. With back, it is one of the two 20-byte slices.
  StringResource(
    id = "string:done", 
    key = "done",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2220, 20),
    ),
  )
}

@delegate:ResourceContentHash(-63861628)
internal val Res.string.error_generic: StringResource by lazy {
  StringResource(
    id = "string:error_generic", 
    key = "error_generic",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2241, 81),
    ),
  )
}

@delegate:ResourceContentHash(1129002247)
internal val Res.string.error_signed_out: StringResource by lazy {
  // Bytes 2323 to 2410. The next slice, at 2412, is favorite_add_named, not favorite_add, because
  // the named variant is stored first.
  StringResource(
    id = "string:error_signed_out", 
    key = "error_signed_out",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2323, 88),
    ),
  )
}

@delegate:ResourceContentHash(-522706404)
internal val Res.string.favorite_add: StringResource by lazy {
  // Starts at 2467 = 2412 + 54 + 1, so it follows favorite_add_named in the file although it is
  // declared before it.
  StringResource(
    id = "string:favorite_add", 
    key = "favorite_add",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2467, 44),
    ),
  )
}

@delegate:ResourceContentHash(-721900893)
internal val Res.string.favorite_add_named: StringResource by lazy {
  // Bytes 2412 to 2465, the first slice of the favorite group in file order.
  StringResource(
    id = "string:favorite_add_named", 
    key = "favorite_add_named",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2412, 54),
    ),
  )
}

@delegate:ResourceContentHash(-171516806)
internal val Res.string.favorite_remove: StringResource by lazy {
  // At 2578 it follows favorite_remove_named (2512 + 65 + 1). The same rule as the add pair holds:
  // the named variant is stored first.
  StringResource(
    id = "string:favorite_remove", 
    key = "favorite_remove",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2578, 51),
    ),
  )
}

@delegate:ResourceContentHash(-63524511)
internal val Res.string.favorite_remove_named: StringResource by lazy {
  StringResource(
    id = "string:favorite_remove_named", 
    key = "favorite_remove_named",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2512, 65),
    ),
  )
}

@delegate:ResourceContentHash(1886002565)
internal val Res.string.favorites: StringResource by lazy {
  // At 2782 it comes after both favorites_empty_* slices (2630 and 2709), making it the last of
  // the favorite group in the file despite its shorter key.
  StringResource(
    id = "string:favorites", 
    key = "favorites",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2782, 29),
    ),
  )
}

@delegate:ResourceContentHash(381021228)
internal val Res.string.favorites_empty_alerts: StringResource by lazy {
  StringResource(
    id = "string:favorites_empty_alerts", 
    key = "favorites_empty_alerts",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2630, 78),
    ),
  )
}

@delegate:ResourceContentHash(-800353601)
internal val Res.string.favorites_empty_home: StringResource by lazy {
  StringResource(
    id = "string:favorites_empty_home", 
    key = "favorites_empty_home",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2709, 72),
    ),
  )
}

@delegate:ResourceContentHash(-1164796053)
internal val Res.string.feature_account_text: StringResource by lazy {
  // 2812 = 2782 + 29 + 1. Each feature_* text is stored before its title, which matches the
  // alphabetical order of their keys.
  StringResource(
    id = "string:feature_account_text", 
    key = "feature_account_text",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2812, 112),
    ),
  )
}

@delegate:ResourceContentHash(-1266637940)
internal val Res.string.feature_account_title: StringResource by lazy {
  StringResource(
    id = "string:feature_account_title", 
    key = "feature_account_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2925, 61),
    ),
  )
}

@delegate:ResourceContentHash(-222016415)
internal val Res.string.feature_alerts_text: StringResource by lazy {
  StringResource(
    id = "string:feature_alerts_text", 
    key = "feature_alerts_text",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 2987, 87),
    ),
  )
}

@delegate:ResourceContentHash(-1865649015)
internal val Res.string.feature_alerts_title: StringResource by lazy {
  StringResource(
    id = "string:feature_alerts_title", 
    key = "feature_alerts_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3075, 68),
    ),
  )
}

@delegate:ResourceContentHash(834548683)
internal val Res.string.feature_chart_text: StringResource by lazy {
  StringResource(
    id = "string:feature_chart_text", 
    key = "feature_chart_text",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3144, 102),
    ),
  )
}

@delegate:ResourceContentHash(671470591)
internal val Res.string.feature_chart_title: StringResource by lazy {
  StringResource(
    id = "string:feature_chart_title", 
    key = "feature_chart_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3247, 47),
    ),
  )
}

@delegate:ResourceContentHash(-785264677)
internal val Res.string.feature_early_text: StringResource by lazy {
  // 134 bytes from 3295 to 3428. feature_early_title follows at 3430.
  StringResource(
    id = "string:feature_early_text", 
    key = "feature_early_text",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3295, 134),
    ),
  )
}

@delegate:ResourceContentHash(754003689)
internal val Res.string.feature_early_title: StringResource by lazy {
  StringResource(
    id = "string:feature_early_title", 
    key = "feature_early_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3430, 75),
    ),
  )
}

@delegate:ResourceContentHash(1277491202)
internal val Res.string.free_alerts_follow: StringResource by lazy {
  StringResource(
    id = "string:free_alerts_follow", 
    key = "free_alerts_follow",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3506, 74),
    ),
  )
}

@delegate:ResourceContentHash(-155977277)
internal val Res.string.get_pro: StringResource by lazy {
  StringResource(
    id = "string:get_pro", 
    key = "get_pro",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3581, 27),
    ),
  )
}

@delegate:ResourceContentHash(-262202462)
internal val Res.string.get_them_now_with_pro: StringResource by lazy {
  StringResource(
    id = "string:get_them_now_with_pro", 
    key = "get_them_now_with_pro",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3609, 65),
    ),
  )
}

@delegate:ResourceContentHash(-1944510491)
internal val Res.string.guide_buy_note_desktop: StringResource by lazy {
  // 178 bytes from 3675 to 3852, the second-longest slice after delete_confirm_text.
  StringResource(
    id = "string:guide_buy_note_desktop", 
    key = "guide_buy_note_desktop",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3675, 178),
    ),
  )
}

@delegate:ResourceContentHash(-983204238)
internal val Res.string.guide_buy_on_site: StringResource by lazy {
  StringResource(
    id = "string:guide_buy_on_site", 
    key = "guide_buy_on_site",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3854, 65),
    ),
  )
}

@delegate:ResourceContentHash(-1705743869)
internal val Res.string.guide_check_again: StringResource by lazy {
  StringResource(
    id = "string:guide_check_again", 
    key = "guide_check_again",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3920, 65),
    ),
  )
}

@delegate:ResourceContentHash(-184594467)
internal val Res.string.guide_common_questions: StringResource by lazy {
  StringResource(
    id = "string:guide_common_questions", 
    key = "guide_common_questions",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 3986, 54),
    ),
  )
}

@delegate:ResourceContentHash(-47473778)
internal val Res.string.guide_eyebrow: StringResource by lazy {
  StringResource(
    id = "string:guide_eyebrow", 
    key = "guide_eyebrow",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4041, 29),
    ),
  )
}

@delegate:ResourceContentHash(1607830893)
internal val Res.string.guide_free_reading: StringResource by lazy {
  StringResource(
    id = "string:guide_free_reading", 
    key = "guide_free_reading",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4071, 62),
    ),
  )
}

@delegate:ResourceContentHash(-976538222)
internal val Res.string.guide_from: StringResource by lazy {
  StringResource(
    id = "string:guide_from", 
    key = "guide_from",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4134, 30),
    ),
  )
}

@delegate:ResourceContentHash(-1004179330)
internal val Res.string.guide_get_code: StringResource by lazy {
  StringResource(
    id = "string:guide_get_code", 
    key = "guide_get_code",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4165, 46),
    ),
  )
}

@delegate:ResourceContentHash(2051530221)
internal val Res.string.guide_get_spreadsheet: StringResource by lazy {
  StringResource(
    id = "string:guide_get_spreadsheet", 
    key = "guide_get_spreadsheet",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4212, 57),
    ),
  )
}

@delegate:ResourceContentHash(203012616)
internal val Res.string.guide_in_english: StringResource by lazy {
  StringResource(
    id = "string:guide_in_english", 
    key = "guide_in_english",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4270, 40),
    ),
  )
}

@delegate:ResourceContentHash(-1625526879)
internal val Res.string.guide_lifetime: StringResource by lazy {
  // Starts at 4368, after guide_lifetime_price (4311 + 56 + 1), so the longer key is stored first
  // here too.
  StringResource(
    id = "string:guide_lifetime", 
    key = "guide_lifetime",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4368, 46),
    ),
  )
}

@delegate:ResourceContentHash(760553820)
internal val Res.string.guide_lifetime_price: StringResource by lazy {
  // Bytes 4311 to 4366. It follows guide_in_english, since 4270 + 40 + 1 = 4311.
  StringResource(
    id = "string:guide_lifetime_price", 
    key = "guide_lifetime_price",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4311, 56),
    ),
  )
}

@delegate:ResourceContentHash(-1114725588)
internal val Res.string.guide_one_time: StringResource by lazy {
  StringResource(
    id = "string:guide_one_time", 
    key = "guide_one_time",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4415, 46),
    ),
  )
}

@delegate:ResourceContentHash(377512238)
internal val Res.string.guide_open: StringResource by lazy {
  StringResource(
    id = "string:guide_open", 
    key = "guide_open",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4462, 26),
    ),
  )
}

@delegate:ResourceContentHash(1771974108)
internal val Res.string.guide_owned_note_signed_in: StringResource by lazy {
  // 126 bytes from 4489 to 4614. guide_read follows at 4616.
  StringResource(
    id = "string:guide_owned_note_signed_in", 
    key = "guide_owned_note_signed_in",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4489, 126),
    ),
  )
}

@delegate:ResourceContentHash(-1350235135)
internal val Res.string.guide_read: StringResource by lazy {
  StringResource(
    id = "string:guide_read", 
    key = "guide_read",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4616, 38),
    ),
  )
}

@delegate:ResourceContentHash(-1677551620)
internal val Res.string.guide_this_edition: StringResource by lazy {
  StringResource(
    id = "string:guide_this_edition", 
    key = "guide_this_edition",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4655, 42),
    ),
  )
}

@delegate:ResourceContentHash(-1558356740)
internal val Res.string.guide_you_own: StringResource by lazy {
  StringResource(
    id = "string:guide_you_own", 
    key = "guide_you_own",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4698, 45),
    ),
  )
}

@delegate:ResourceContentHash(-1298093995)
internal val Res.string.heard_ai: StringResource by lazy {
  StringResource(
    id = "string:heard_ai", 
    key = "heard_ai",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4744, 56),
    ),
  )
}

@delegate:ResourceContentHash(1106560782)
internal val Res.string.heard_friend: StringResource by lazy {
  StringResource(
    id = "string:heard_friend", 
    key = "heard_friend",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4801, 32),
    ),
  )
}

@delegate:ResourceContentHash(50640649)
internal val Res.string.heard_google: StringResource by lazy {
  StringResource(
    id = "string:heard_google", 
    key = "heard_google",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4834, 28),
    ),
  )
}

@delegate:ResourceContentHash(838096846)
internal val Res.string.heard_other: StringResource by lazy {
  StringResource(
    id = "string:heard_other", 
    key = "heard_other",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4863, 27),
    ),
  )
}

@delegate:ResourceContentHash(-1667646914)
internal val Res.string.heard_reddit: StringResource by lazy {
  StringResource(
    id = "string:heard_reddit", 
    key = "heard_reddit",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4891, 28),
    ),
  )
}

@delegate:ResourceContentHash(1611359034)
internal val Res.string.heard_substack: StringResource by lazy {
  StringResource(
    id = "string:heard_substack", 
    key = "heard_substack",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4920, 34),
    ),
  )
}

@delegate:ResourceContentHash(1233698489)
internal val Res.string.heard_title: StringResource by lazy {
  // Bytes 4955 to 5033, stored between the neighbouring heard_* entries. Its offset depends on
  // every slice before it in the file.
  StringResource(
    id = "string:heard_title", 
    key = "heard_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 4955, 79),
    ),
  )
}

@delegate:ResourceContentHash(-1199315794)
internal val Res.string.heard_x: StringResource by lazy {
  StringResource(
    id = "string:heard_x", 
    key = "heard_x",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5035, 31),
    ),
  )
}

@delegate:ResourceContentHash(1537452436)
internal val Res.string.heard_youtube: StringResource by lazy {
  StringResource(
    id = "string:heard_youtube", 
    key = "heard_youtube",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5067, 33),
    ),
  )
}

@delegate:ResourceContentHash(429088979)
internal val Res.string.how_to_use: StringResource by lazy {
  StringResource(
    id = "string:how_to_use", 
    key = "how_to_use",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5101, 46),
    ),
  )
}

@delegate:ResourceContentHash(-359204360)
internal val Res.string.layout_chart: StringResource by lazy {
  // Bytes 5148 to 5175. The layout_* slices continue in declaration order up to 5402.
  StringResource(
    id = "string:layout_chart", 
    key = "layout_chart",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5148, 28),
    ),
  )
}

@delegate:ResourceContentHash(-455629423)
internal val Res.string.layout_pivots: StringResource by lazy {
  StringResource(
    id = "string:layout_pivots", 
    key = "layout_pivots",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5177, 29),
    ),
  )
}

@delegate:ResourceContentHash(1933431695)
internal val Res.string.layout_reset: StringResource by lazy {
  StringResource(
    id = "string:layout_reset", 
    key = "layout_reset",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5207, 36),
    ),
  )
}

@delegate:ResourceContentHash(2129105567)
internal val Res.string.layout_resistance: StringResource by lazy {
  StringResource(
    id = "string:layout_resistance", 
    key = "layout_resistance",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5244, 41),
    ),
  )
}

@delegate:ResourceContentHash(1493521454)
internal val Res.string.layout_signal: StringResource by lazy {
  // 53 bytes from 5286. layout_style starts at 5340 = 5286 + 53 + 1.
  StringResource(
    id = "string:layout_signal", 
    key = "layout_signal",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5286, 53),
    ),
  )
}

@delegate:ResourceContentHash(-1767401970)
internal val Res.string.layout_style: StringResource by lazy {
  StringResource(
    id = "string:layout_style", 
    key = "layout_style",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5340, 28),
    ),
  )
}

@delegate:ResourceContentHash(1947316288)
internal val Res.string.layout_support: StringResource by lazy {
  StringResource(
    id = "string:layout_support", 
    key = "layout_support",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5369, 34),
    ),
  )
}

@delegate:ResourceContentHash(104990824)
internal val Res.string.levels_failed: StringResource by lazy {
  // Starts at 5479, after levels_failed_hint (5404 + 74 + 1). As with the favorite and lifetime
  // pairs, the longer key comes first in the file.
  StringResource(
    id = "string:levels_failed", 
    key = "levels_failed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5479, 49),
    ),
  )
}

@delegate:ResourceContentHash(284469820)
internal val Res.string.levels_failed_hint: StringResource by lazy {
  // Bytes 5404 to 5477, directly after layout_support, which ends at 5402.
  StringResource(
    id = "string:levels_failed_hint", 
    key = "levels_failed_hint",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5404, 74),
    ),
  )
}

@delegate:ResourceContentHash(-548411474)
internal val Res.string.levels_for_session: StringResource by lazy {
  StringResource(
    id = "string:levels_for_session", 
    key = "levels_for_session",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5529, 62),
    ),
  )
}

@delegate:ResourceContentHash(-866821053)
internal val Res.string.levels_layout: StringResource by lazy {
  StringResource(
    id = "string:levels_layout", 
    key = "levels_layout",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5592, 41),
    ),
  )
}

@delegate:ResourceContentHash(653661389)
internal val Res.string.list_last_and: StringResource by lazy {
  // Bytes 5634 to 5674. loading_next begins at 5676.
  StringResource(
    id = "string:list_last_and", 
    key = "list_last_and",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5634, 41),
    ),
  )
}

@delegate:ResourceContentHash(1279194056)
internal val Res.string.loading_next: StringResource by lazy {
  // The last slice declared for strings.main.cvr, covering bytes 5676 to 5727. No other offset or
  // length here reaches beyond it in that file.
  StringResource(
    id = "string:loading_next", 
    key = "loading_next",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5676, 52),
    ),
  )
}

@delegate:ResourceContentHash(-1826560001)
internal val Res.string.lock_hello: StringResource by lazy {
  // First of the three slices in strings_proflow.main.cvr. Offsets restart at 10 because they
  // count from the start of that file, so an offset only has meaning together with its path.
  StringResource(
    id = "string:lock_hello", 
    key = "lock_hello",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 10, 46),
    ),
  )
}

@delegate:ResourceContentHash(-86204786)
internal val Res.string.lock_not_set_up: StringResource by lazy {
  // 57 = 10 + 46 + 1, the same one-byte gap as in the other file.
  StringResource(
    id = "string:lock_not_set_up", 
    key = "lock_not_set_up",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 57, 79),
    ),
  )
}

@delegate:ResourceContentHash(-875294663)
internal val Res.string.lock_sub: StringResource by lazy {
  // Bytes 137 to 188, the last slice declared for the second file.
  StringResource(
    id = "string:lock_sub", 
    key = "lock_sub",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 137, 52),
    ),
  )
}

/**
 * The file-level OptIn shows that InternalResourceApi is an opt-in marker. Putting it on this
 * public function means a caller in another file must opt in before calling it.
 */
@InternalResourceApi
public fun _collectMainString0Resources(map: MutableMap<String, StringResource>) {
  // Entries go in in declaration order. Whether that order is kept depends on the map
  // implementation the caller passes in.
  map.put("alert_body", Res.string.alert_body)
  map.put("alert_free_switch", Res.string.alert_free_switch)
  map.put("alert_free_title", Res.string.alert_free_title)
  map.put("alert_pro_switch", Res.string.alert_pro_switch)
  map.put("alert_pro_switch_subtitle", Res.string.alert_pro_switch_subtitle)
  map.put("alert_pro_title", Res.string.alert_pro_title)
  map.put("alerts_intro_menu_bar", Res.string.alerts_intro_menu_bar)
  map.put("alerts_intro_system_tray", Res.string.alerts_intro_system_tray)
  map.put("alerts_title_wt", Res.string.alerts_title_wt)
  map.put("all_markets", Res.string.all_markets)
  // The map key and the resource's key field must stay identical, or a lookup by key would find
  // the entry under a name different from the one its resource reports.
  map.put("app_name", Res.string.app_name)
  map.put("back", Res.string.back)
  map.put("backup", Res.string.backup)
  map.put("backup_and_sync", Res.string.backup_and_sync)
  map.put("backup_mac", Res.string.backup_mac)
  map.put("cancel", Res.string.cancel)
  map.put("chart_description", Res.string.chart_description)
  map.put("check_again", Res.string.check_again)
  map.put("contact_email", Res.string.contact_email)
  map.put("contact_english", Res.string.contact_english)
  map.put("contact_failed", Res.string.contact_failed)
  map.put("contact_me", Res.string.contact_me)
  map.put("contact_name", Res.string.contact_name)
  map.put("contact_ph_consulting", Res.string.contact_ph_consulting)
  map.put("contact_ph_feedback", Res.string.contact_ph_feedback)
  map.put("contact_ph_help", Res.string.contact_ph_help)
  map.put("contact_sent", Res.string.contact_sent)
  map.put("continue_button", Res.string.continue_button)
  map.put("countdown_hours_minutes", Res.string.countdown_hours_minutes)
  map.put("countdown_minutes", Res.string.countdown_minutes)
  map.put("countdown_under", Res.string.countdown_under)
  map.put("delete_account", Res.string.delete_account)
  map.put("delete_confirm_text", Res.string.delete_confirm_text)
  map.put("delete_confirm_title", Res.string.delete_confirm_title)
  map.put("disclaimer", Res.string.disclaimer)
  map.put("done", Res.string.done)
  map.put("error_generic", Res.string.error_generic)
  map.put("error_signed_out", Res.string.error_signed_out)
  map.put("favorite_add", Res.string.favorite_add)
  map.put("favorite_add_named", Res.string.favorite_add_named)
  map.put("favorite_remove", Res.string.favorite_remove)
  map.put("favorite_remove_named", Res.string.favorite_remove_named)
  map.put("favorites", Res.string.favorites)
  map.put("favorites_empty_alerts", Res.string.favorites_empty_alerts)
  map.put("favorites_empty_home", Res.string.favorites_empty_home)
  map.put("feature_account_text", Res.string.feature_account_text)
  map.put("feature_account_title", Res.string.feature_account_title)
  map.put("feature_alerts_text", Res.string.feature_alerts_text)
  map.put("feature_alerts_title", Res.string.feature_alerts_title)
  map.put("feature_chart_text", Res.string.feature_chart_text)
  map.put("feature_chart_title", Res.string.feature_chart_title)
  map.put("feature_early_text", Res.string.feature_early_text)
  map.put("feature_early_title", Res.string.feature_early_title)
  map.put("free_alerts_follow", Res.string.free_alerts_follow)
  map.put("get_pro", Res.string.get_pro)
  map.put("get_them_now_with_pro", Res.string.get_them_now_with_pro)
  // Looking up this key returns the same instance as Res.string.guide_buy_note_desktop, because
  // both read the one lazy delegate.
  map.put("guide_buy_note_desktop", Res.string.guide_buy_note_desktop)
  map.put("guide_buy_on_site", Res.string.guide_buy_on_site)
  map.put("guide_check_again", Res.string.guide_check_again)
  map.put("guide_common_questions", Res.string.guide_common_questions)
  map.put("guide_eyebrow", Res.string.guide_eyebrow)
  map.put("guide_free_reading", Res.string.guide_free_reading)
  map.put("guide_from", Res.string.guide_from)
  map.put("guide_get_code", Res.string.guide_get_code)
  map.put("guide_get_spreadsheet", Res.string.guide_get_spreadsheet)
  map.put("guide_in_english", Res.string.guide_in_english)
  map.put("guide_lifetime", Res.string.guide_lifetime)
  map.put("guide_lifetime_price", Res.string.guide_lifetime_price)
  map.put("guide_one_time", Res.string.guide_one_time)
  map.put("guide_open", Res.string.guide_open)
  map.put("guide_owned_note_signed_in", Res.string.guide_owned_note_signed_in)
  map.put("guide_read", Res.string.guide_read)
  map.put("guide_this_edition", Res.string.guide_this_edition)
  map.put("guide_you_own", Res.string.guide_you_own)
  map.put("heard_ai", Res.string.heard_ai)
  map.put("heard_friend", Res.string.heard_friend)
  map.put("heard_google", Res.string.heard_google)
  map.put("heard_other", Res.string.heard_other)
  map.put("heard_reddit", Res.string.heard_reddit)
  map.put("heard_substack", Res.string.heard_substack)
  map.put("heard_title", Res.string.heard_title)
  map.put("heard_x", Res.string.heard_x)
  map.put("heard_youtube", Res.string.heard_youtube)
  map.put("how_to_use", Res.string.how_to_use)
  map.put("layout_chart", Res.string.layout_chart)
  map.put("layout_pivots", Res.string.layout_pivots)
  map.put("layout_reset", Res.string.layout_reset)
  map.put("layout_resistance", Res.string.layout_resistance)
  map.put("layout_signal", Res.string.layout_signal)
  map.put("layout_style", Res.string.layout_style)
  map.put("layout_support", Res.string.layout_support)
  map.put("levels_failed", Res.string.levels_failed)
  map.put("levels_failed_hint", Res.string.levels_failed_hint)
  map.put("levels_for_session", Res.string.levels_for_session)
  map.put("levels_layout", Res.string.levels_layout)
  map.put("list_last_and", Res.string.list_last_and)
  // The last entry from strings.main.cvr, matching the property that holds that file's final
  // slice.
  map.put("loading_next", Res.string.loading_next)
  // From here the entries come from strings_proflow.main.cvr. The map stores only key and
  // resource, so the source file is known only through the path in each resource's item.
  map.put("lock_hello", Res.string.lock_hello)
  map.put("lock_not_set_up", Res.string.lock_not_set_up)
  // The last of the one hundred puts. A property declared above but missing from this list would
  // still work when read directly, yet would be absent from any map this function fills.
  map.put("lock_sub", Res.string.lock_sub)
}
