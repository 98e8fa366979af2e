/*
 * Declares lazily built StringResource handles for the desktop strings and a collector that
 * registers them all by key. Each handle points at a byte range of one shared .cvr file whose path
 * is the MD prefix plus the file name. Each handle uses an empty qualifier set and carries a
 * content hash on its delegate. A handle is built only when its property is first read, and the
 * collector reads every property, so one call to it builds them all. Each key string appears three
 * times, in the id, the key argument and the collector, and the three must agree. The file-level
 * OptIn is what allows the internal resource types to be used here.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Written by resources-src/gen.py from resources-src/values/strings_desktop.xml: edit the XML and run the script again.

private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

@delegate:ResourceContentHash(2114103023)
internal val Res.string.alerts_banner_body: StringResource by lazy {
  // The id is the key behind a "string:" prefix, and the key repeats the property name. The single
  // item reads 50 bytes from offset 10, so bytes 10 through 59 of the file at MD +
  // "values/strings_desktop.main.cvr". No entry here starts below offset 10.
  StringResource("string:alerts_banner_body", "alerts_banner_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10, 50),
  ))
}

/**
 * Kotlin's default lazy is synchronized, so two threads reading this property for the first time
 * at once still share one StringResource.
 */
@delegate:ResourceContentHash(3026085)
internal val Res.string.alerts_banner_now: StringResource by lazy {
  // Offset 61 leaves byte 60, just past the previous range, unaddressed. The same one-byte gap
  // appears further on, for example byte 90 before alerts_denied.
  StringResource("string:alerts_banner_now", "alerts_banner_now", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 61, 29),
  ))
}

@delegate:ResourceContentHash(1723875213)
internal val Res.string.alerts_denied: StringResource by lazy {
  // Offset 91 plus size 145 puts the last byte at 235, and the next entry starts at 237. The size
  // alone bounds the read, so a wrong size cuts the text short or pulls in bytes from the
  // following range.
  StringResource("string:alerts_denied", "alerts_denied", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 91, 145),
  ))
}

@delegate:ResourceContentHash(-324165397)
internal val Res.string.alerts_next_report: StringResource by lazy {
  // Bytes 237 through 302. Every range points into the one file path built from MD, so a change to
  // MD moves all entries together.
  StringResource("string:alerts_next_report", "alerts_next_report", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 237, 66),
  ))
}

@delegate:ResourceContentHash(-1845324505)
internal val Res.string.alerts_on: StringResource by lazy {
  StringResource("string:alerts_on", "alerts_on", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 304, 29),
  ))
}

@delegate:ResourceContentHash(-1656327507)
internal val Res.string.alerts_replay: StringResource by lazy {
  // alerts_on and alerts_replay have the same 29-byte size at offsets 304 and 334. Equal sizes say
  // nothing about equal contents.
  StringResource("string:alerts_replay", "alerts_replay", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 334, 29),
  ))
}

@delegate:ResourceContentHash(1982779961)
internal val Res.string.alerts_turn_on: StringResource by lazy {
  // The empty qualifier set makes this item the default variant, and with no qualified alternative
  // listed it is the one chosen for any locale or theme.
  StringResource("string:alerts_turn_on", "alerts_turn_on", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 364, 42),
  ))
}

@delegate:ResourceContentHash(-655208299)
internal val Res.string.card_free_at: StringResource by lazy {
  // Bytes 407 through 442, and card_free_soon follows at 444.
  StringResource("string:card_free_at", "card_free_at", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 407, 36),
  ))
}

@delegate:ResourceContentHash(-1097292005)
internal val Res.string.card_free_soon: StringResource by lazy {
  StringResource("string:card_free_soon", "card_free_soon", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 444, 34),
  ))
}

@delegate:ResourceContentHash(-155977277)
internal val Res.string.card_get_plan: StringResource by lazy {
  // Bytes 479 through 511.
  StringResource("string:card_get_plan", "card_get_plan", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 479, 33),
  ))
}

@delegate:ResourceContentHash(1425469463)
internal val Res.string.card_hotkey: StringResource by lazy {
  // At 87 bytes, this range runs from 513 through 599.
  StringResource("string:card_hotkey", "card_hotkey", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 513, 87),
  ))
}

@delegate:ResourceContentHash(-1529817705)
internal val Res.string.card_open_app: StringResource by lazy {
  StringResource("string:card_open_app", "card_open_app", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 601, 33),
  ))
}

@delegate:ResourceContentHash(-1544431743)
internal val Res.string.card_patience_badge: StringResource by lazy {
  // Bytes 635 through 669, directly before the patience body.
  StringResource("string:card_patience_badge", "card_patience_badge", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 635, 35),
  ))
}

@delegate:ResourceContentHash(-163050709)
internal val Res.string.card_patience_body: StringResource by lazy {
  // At 162 bytes this is among the longest ranges here; only dl_sync_body, at 168, is longer.
  StringResource("string:card_patience_body", "card_patience_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 671, 162),
  ))
}

@delegate:ResourceContentHash(-1454447795)
internal val Res.string.card_patience_title: StringResource by lazy {
  StringResource("string:card_patience_title", "card_patience_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 834, 75),
  ))
}

/**
 * This hash equals co3_back's, and both ranges are 24 bytes, but they sit at offsets 910 and 1278.
 * Each property remains its own StringResource, and the collector registers the two under separate
 * keys.
 */
@delegate:ResourceContentHash(-507690378)
internal val Res.string.cd_back2: StringResource by lazy {
  StringResource("string:cd_back2", "cd_back2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 910, 24),
  ))
}

@delegate:ResourceContentHash(111733814)
internal val Res.string.close: StringResource by lazy {
  // The key "close" has no prefix. Its hash matches co3_close's although the sizes differ, 21
  // against 25.
  StringResource("string:close", "close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 935, 21),
  ))
}

@delegate:ResourceContentHash(-166326697)
internal val Res.string.co3_attach_done: StringResource by lazy {
  // co3_attach_done through co3_attach_yes form one run of byte-adjacent ranges from 957 to 1276.
  StringResource("string:co3_attach_done", "co3_attach_done", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 957, 79),
  ))
}

@delegate:ResourceContentHash(-465300980)
internal val Res.string.co3_attach_failed: StringResource by lazy {
  StringResource("string:co3_attach_failed", "co3_attach_failed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1037, 89),
  ))
}

@delegate:ResourceContentHash(737484392)
internal val Res.string.co3_attach_title: StringResource by lazy {
  // Bytes 1127 through 1198.
  StringResource("string:co3_attach_title", "co3_attach_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1127, 72),
  ))
}

@delegate:ResourceContentHash(820200272)
internal val Res.string.co3_attach_working: StringResource by lazy {
  StringResource("string:co3_attach_working", "co3_attach_working", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1200, 38),
  ))
}

@delegate:ResourceContentHash(358155122)
internal val Res.string.co3_attach_yes: StringResource by lazy {
  // Bytes 1239 through 1276, the end of the attach run.
  StringResource("string:co3_attach_yes", "co3_attach_yes", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1239, 38),
  ))
}

@delegate:ResourceContentHash(-507690378)
internal val Res.string.co3_back: StringResource by lazy {
  // Same hash and size as cd_back2, but a different offset.
  StringResource("string:co3_back", "co3_back", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1278, 24),
  ))
}

@delegate:ResourceContentHash(1561092310)
internal val Res.string.co3_browser: StringResource by lazy {
  // Bytes 1303 through 1369.
  StringResource("string:co3_browser", "co3_browser", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1303, 67),
  ))
}

@delegate:ResourceContentHash(-1704082438)
internal val Res.string.co3_cheers: StringResource by lazy {
  StringResource("string:co3_cheers", "co3_cheers", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1371, 34),
  ))
}

@delegate:ResourceContentHash(111733814)
internal val Res.string.co3_close: StringResource by lazy {
  // Bytes 1406 through 1430, four bytes longer than close despite the shared hash.
  StringResource("string:co3_close", "co3_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1406, 25),
  ))
}

@delegate:ResourceContentHash(-464389055)
internal val Res.string.co3_disclaimer: StringResource by lazy {
  // 126 bytes from 1432 run through 1557, and co3_email_hint starts at 1559.
  StringResource("string:co3_disclaimer", "co3_disclaimer", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1432, 126),
  ))
}

@delegate:ResourceContentHash(384653723)
internal val Res.string.co3_email_hint: StringResource by lazy {
  StringResource("string:co3_email_hint", "co3_email_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1559, 42),
  ))
}

@delegate:ResourceContentHash(1822735958)
internal val Res.string.co3_email_pitch: StringResource by lazy {
  // Bytes 1602 through 1716.
  StringResource("string:co3_email_pitch", "co3_email_pitch", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1602, 115),
  ))
}

@delegate:ResourceContentHash(-2071397347)
internal val Res.string.co3_leave_review: StringResource by lazy {
  StringResource("string:co3_leave_review", "co3_leave_review", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1718, 44),
  ))
}

@delegate:ResourceContentHash(-1540687366)
internal val Res.string.co3_loading: StringResource by lazy {
  // Bytes 1763 through 1809.
  StringResource("string:co3_loading", "co3_loading", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1763, 47),
  ))
}

@delegate:ResourceContentHash(-1660041718)
internal val Res.string.co3_reload: StringResource by lazy {
  StringResource("string:co3_reload", "co3_reload", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1811, 26),
  ))
}

@delegate:ResourceContentHash(-1347596370)
internal val Res.string.co3_review_ask: StringResource by lazy {
  // 118 bytes from 1838 end at 1955, just before co3_send at 1957.
  StringResource("string:co3_review_ask", "co3_review_ask", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1838, 118),
  ))
}

@delegate:ResourceContentHash(1813438755)
internal val Res.string.co3_send: StringResource by lazy {
  // The hash is identical to contact_send's although the sizes differ, 24 against 28.
  StringResource("string:co3_send", "co3_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1957, 24),
  ))
}

@delegate:ResourceContentHash(-1213273)
internal val Res.string.co3_stars_desc: StringResource by lazy {
  StringResource("string:co3_stars_desc", "co3_stars_desc", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 1982, 34),
  ))
}

@delegate:ResourceContentHash(2096526927)
internal val Res.string.co3_sure_email: StringResource by lazy {
  // Bytes 2017 through 2106.
  StringResource("string:co3_sure_email", "co3_sure_email", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2017, 90),
  ))
}

@delegate:ResourceContentHash(1052712327)
internal val Res.string.co3_sure_sub: StringResource by lazy {
  // Bytes 2108 through 2231.
  StringResource("string:co3_sure_sub", "co3_sure_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2108, 124),
  ))
}

@delegate:ResourceContentHash(-613492426)
internal val Res.string.co3_sure_title: StringResource by lazy {
  // Ends at 2274. The next range in byte order is co3_ty_hi_name at 2276, not co3_ty_hi, which is
  // declared next.
  StringResource("string:co3_sure_title", "co3_sure_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2233, 42),
  ))
}

@delegate:ResourceContentHash(1883597762)
internal val Res.string.co3_ty_hi: StringResource by lazy {
  // Offset 2323 lies after co3_ty_hi_name's range of 2276 through 2321. Declaration order follows
  // the keys, not the byte layout, so offsets have to be worked out in byte order.
  StringResource("string:co3_ty_hi", "co3_ty_hi", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2323, 33),
  ))
}

@delegate:ResourceContentHash(1173785426)
internal val Res.string.co3_ty_hi_name: StringResource by lazy {
  // Bytes 2276 through 2321, placed before co3_ty_hi in the file.
  StringResource("string:co3_ty_hi_name", "co3_ty_hi_name", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2276, 46),
  ))
}

@delegate:ResourceContentHash(438423847)
internal val Res.string.co3_ty_title: StringResource by lazy {
  // Byte order resumes here at 2357, after co3_ty_hi ends at 2355.
  StringResource("string:co3_ty_title", "co3_ty_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2357, 56),
  ))
}

@delegate:ResourceContentHash(1813438755)
internal val Res.string.contact_send: StringResource by lazy {
  // Same hash as co3_send, but 28 bytes instead of 24.
  StringResource("string:contact_send", "contact_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2414, 28),
  ))
}

@delegate:ResourceContentHash(2067080876)
internal val Res.string.dl_app_name: StringResource by lazy {
  // Bytes 2443 through 2489.
  StringResource("string:dl_app_name", "dl_app_name", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2443, 47),
  ))
}

@delegate:ResourceContentHash(725127411)
internal val Res.string.dl_bad_email: StringResource by lazy {
  StringResource("string:dl_bad_email", "dl_bad_email", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2491, 56),
  ))
}

@delegate:ResourceContentHash(1018237851)
internal val Res.string.dl_email: StringResource by lazy {
  // Bytes 2548 through 2583.
  StringResource("string:dl_email", "dl_email", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2548, 36),
  ))
}

@delegate:ResourceContentHash(1905308473)
internal val Res.string.dl_maybe_later: StringResource by lazy {
  StringResource("string:dl_maybe_later", "dl_maybe_later", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2585, 38),
  ))
}

@delegate:ResourceContentHash(419793323)
internal val Res.string.dl_not_sent: StringResource by lazy {
  // Ends at 2702. dl_send_again is declared after dl_send but starts at 2704.
  StringResource("string:dl_not_sent", "dl_not_sent", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2624, 79),
  ))
}

@delegate:ResourceContentHash(1260823529)
internal val Res.string.dl_send: StringResource by lazy {
  // Offset 2742 comes after dl_send_again's 2704 through 2740, the same inversion of key order and
  // byte order as co3_ty_hi.
  StringResource("string:dl_send", "dl_send", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2742, 27),
  ))
}

@delegate:ResourceContentHash(-1884995054)
internal val Res.string.dl_send_again: StringResource by lazy {
  // Bytes 2704 through 2740, placed before dl_send in the file.
  StringResource("string:dl_send_again", "dl_send_again", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2704, 37),
  ))
}

@delegate:ResourceContentHash(1813738835)
internal val Res.string.dl_sent: StringResource by lazy {
  // Bytes 2770 through 2792.
  StringResource("string:dl_sent", "dl_sent", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2770, 23),
  ))
}

@delegate:ResourceContentHash(3145751)
internal val Res.string.dl_small_print: StringResource by lazy {
  StringResource("string:dl_small_print", "dl_small_print", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2794, 118),
  ))
}

@delegate:ResourceContentHash(-1305613838)
internal val Res.string.dl_sync_body: StringResource by lazy {
  // This is the longest range in the file, 168 bytes covering 2913 through 3080.
  StringResource("string:dl_sync_body", "dl_sync_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 2913, 168),
  ))
}

@delegate:ResourceContentHash(-658479359)
internal val Res.string.dl_sync_head: StringResource by lazy {
  StringResource("string:dl_sync_head", "dl_sync_head", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3082, 56),
  ))
}

@delegate:ResourceContentHash(1993951992)
internal val Res.string.dl_sync_title: StringResource by lazy {
  // Bytes 3139 through 3175.
  StringResource("string:dl_sync_title", "dl_sync_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3139, 37),
  ))
}

@delegate:ResourceContentHash(340362764)
internal val Res.string.dl_tab_add: StringResource by lazy {
  StringResource("string:dl_tab_add", "dl_tab_add", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3177, 34),
  ))
}

@delegate:ResourceContentHash(-2109656095)
internal val Res.string.dl_tab_setup: StringResource by lazy {
  // Bytes 3212 through 3255.
  StringResource("string:dl_tab_setup", "dl_tab_setup", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3212, 44),
  ))
}

@delegate:ResourceContentHash(-761818269)
internal val Res.string.dl_thanks: StringResource by lazy {
  StringResource("string:dl_thanks", "dl_thanks", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3257, 41),
  ))
}

@delegate:ResourceContentHash(-1155339241)
internal val Res.string.dl_title: StringResource by lazy {
  // Bytes 3299 through 3354.
  StringResource("string:dl_title", "dl_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3299, 56),
  ))
}

@delegate:ResourceContentHash(578203672)
internal val Res.string.export_copied_line: StringResource by lazy {
  // Bytes 3356 through 3409. The bytes after that belong to exports_copy_sub, not exports_copy.
  StringResource("string:export_copied_line", "export_copied_line", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3356, 54),
  ))
}

@delegate:ResourceContentHash(999895485)
internal val Res.string.exports_copy: StringResource by lazy {
  // Starts at 3496, after exports_copy_sub's 3411 through 3494. The excel, json and pine pairs
  // follow the same pattern: the _sub entry comes first in the file but second in declaration
  // order.
  StringResource("string:exports_copy", "exports_copy", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3496, 36),
  ))
}

@delegate:ResourceContentHash(-1097571948)
internal val Res.string.exports_copy_sub: StringResource by lazy {
  StringResource("string:exports_copy_sub", "exports_copy_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3411, 84),
  ))
}

@delegate:ResourceContentHash(-1545453221)
internal val Res.string.exports_excel: StringResource by lazy {
  // Bytes 3623 through 3667, after exports_excel_sub's 3533 through 3621.
  StringResource("string:exports_excel", "exports_excel", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3623, 45),
  ))
}

@delegate:ResourceContentHash(-824824667)
internal val Res.string.exports_excel_sub: StringResource by lazy {
  StringResource("string:exports_excel_sub", "exports_excel_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3533, 89),
  ))
}

@delegate:ResourceContentHash(1103772550)
internal val Res.string.exports_finish_setup: StringResource by lazy {
  // 96 bytes from 3669 fill the slot between exports_excel and exports_json_sub.
  StringResource("string:exports_finish_setup", "exports_finish_setup", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3669, 96),
  ))
}

@delegate:ResourceContentHash(-1999921682)
internal val Res.string.exports_json: StringResource by lazy {
  // Bytes 3855 through 3882, after exports_json_sub's 3766 through 3853.
  StringResource("string:exports_json", "exports_json", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3855, 28),
  ))
}

@delegate:ResourceContentHash(-754356846)
internal val Res.string.exports_json_sub: StringResource by lazy {
  StringResource("string:exports_json_sub", "exports_json_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3766, 88),
  ))
}

@delegate:ResourceContentHash(1466483570)
internal val Res.string.exports_level: StringResource by lazy {
  StringResource("string:exports_level", "exports_level", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3884, 29),
  ))
}

@delegate:ResourceContentHash(1970882476)
internal val Res.string.exports_pine: StringResource by lazy {
  // Bytes 3995 through 4046, after exports_pine_sub's 3914 through 3993.
  StringResource("string:exports_pine", "exports_pine", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3995, 52),
  ))
}

@delegate:ResourceContentHash(-507135135)
internal val Res.string.exports_pine_sub: StringResource by lazy {
  StringResource("string:exports_pine_sub", "exports_pine_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 3914, 80),
  ))
}

@delegate:ResourceContentHash(-455629515)
internal val Res.string.exports_pivot: StringResource by lazy {
  StringResource("string:exports_pivot", "exports_pivot", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4048, 29),
  ))
}

@delegate:ResourceContentHash(-484527622)
internal val Res.string.exports_price: StringResource by lazy {
  // Bytes 4078 through 4106, the same size as exports_pivot just before it.
  StringResource("string:exports_price", "exports_price", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4078, 29),
  ))
}

@delegate:ResourceContentHash(2129105567)
internal val Res.string.exports_resistance: StringResource by lazy {
  StringResource("string:exports_resistance", "exports_resistance", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4108, 42),
  ))
}

@delegate:ResourceContentHash(1354724579)
internal val Res.string.exports_sample: StringResource by lazy {
  // Bytes 4151 through 4180.
  StringResource("string:exports_sample", "exports_sample", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4151, 30),
  ))
}

@delegate:ResourceContentHash(1669059821)
internal val Res.string.exports_sub_chart: StringResource by lazy {
  StringResource("string:exports_sub_chart", "exports_sub_chart", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4182, 81),
  ))
}

@delegate:ResourceContentHash(2021641539)
internal val Res.string.exports_sub_feed: StringResource by lazy {
  // Bytes 4264 through 4351.
  StringResource("string:exports_sub_feed", "exports_sub_feed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4264, 88),
  ))
}

@delegate:ResourceContentHash(815515503)
internal val Res.string.exports_sub_v2: StringResource by lazy {
  StringResource("string:exports_sub_v2", "exports_sub_v2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4353, 86),
  ))
}

@delegate:ResourceContentHash(1947316288)
internal val Res.string.exports_support: StringResource by lazy {
  // Bytes 4440 through 4474.
  StringResource("string:exports_support", "exports_support", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4440, 35),
  ))
}

@delegate:ResourceContentHash(-359204360)
internal val Res.string.exports_tab_chart: StringResource by lazy {
  StringResource("string:exports_tab_chart", "exports_tab_chart", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4476, 33),
  ))
}

@delegate:ResourceContentHash(1694772984)
internal val Res.string.exports_tab_feed: StringResource by lazy {
  // Bytes 4510 through 4541.
  StringResource("string:exports_tab_feed", "exports_tab_feed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4510, 32),
  ))
}

@delegate:ResourceContentHash(-1436660633)
internal val Res.string.exports_title_v2: StringResource by lazy {
  StringResource("string:exports_title_v2", "exports_title_v2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4543, 48),
  ))
}

@delegate:ResourceContentHash(-1713180008)
internal val Res.string.field_email: StringResource by lazy {
  // Bytes 4592 through 4618.
  StringResource("string:field_email", "field_email", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4592, 27),
  ))
}

@delegate:ResourceContentHash(434763486)
internal val Res.string.field_name: StringResource by lazy {
  StringResource("string:field_name", "field_name", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4620, 26),
  ))
}

@delegate:ResourceContentHash(46919151)
internal val Res.string.first_new_sub_accent: StringResource by lazy {
  // The first_new entries run in declaration order from 4647 to 4920, with no byte inversion.
  StringResource("string:first_new_sub_accent", "first_new_sub_accent", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4647, 60),
  ))
}

@delegate:ResourceContentHash(-610527256)
internal val Res.string.first_new_sub_pre: StringResource by lazy {
  StringResource("string:first_new_sub_pre", "first_new_sub_pre", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4708, 93),
  ))
}

@delegate:ResourceContentHash(96024576)
internal val Res.string.first_new_title_accent: StringResource by lazy {
  // Bytes 4802 through 4839.
  StringResource("string:first_new_title_accent", "first_new_title_accent", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4802, 38),
  ))
}

@delegate:ResourceContentHash(-181404877)
internal val Res.string.first_new_title_post: StringResource by lazy {
  StringResource("string:first_new_title_post", "first_new_title_post", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4841, 40),
  ))
}

@delegate:ResourceContentHash(1377737534)
internal val Res.string.first_new_title_pre: StringResource by lazy {
  StringResource("string:first_new_title_pre", "first_new_title_pre", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4882, 39),
  ))
}

@delegate:ResourceContentHash(-1811863117)
internal val Res.string.first_terms: StringResource by lazy {
  // Bytes 4922 through 5000.
  StringResource("string:first_terms", "first_terms", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 4922, 79),
  ))
}

@delegate:ResourceContentHash(2003958187)
internal val Res.string.gc_find: StringResource by lazy {
  // Bytes 5002 through 5072.
  StringResource("string:gc_find", "gc_find", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5002, 71),
  ))
}

@delegate:ResourceContentHash(-1312692566)
internal val Res.string.gc_pdf_ai_1: StringResource by lazy {
  StringResource("string:gc_pdf_ai_1", "gc_pdf_ai_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5074, 55),
  ))
}

@delegate:ResourceContentHash(-1083990220)
internal val Res.string.gc_pdf_ai_2: StringResource by lazy {
  // Bytes 5130 through 5184.
  StringResource("string:gc_pdf_ai_2", "gc_pdf_ai_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5130, 55),
  ))
}

@delegate:ResourceContentHash(-956096574)
internal val Res.string.gc_pdf_tax_1: StringResource by lazy {
  StringResource("string:gc_pdf_tax_1", "gc_pdf_tax_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5186, 56),
  ))
}

@delegate:ResourceContentHash(-1083990220)
internal val Res.string.gc_pdf_tax_2: StringResource by lazy {
  // Same hash as gc_pdf_ai_2, with sizes of 56 here and 55 there.
  StringResource("string:gc_pdf_tax_2", "gc_pdf_tax_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5243, 56),
  ))
}

@delegate:ResourceContentHash(-1629313677)
internal val Res.string.gc_py_1: StringResource by lazy {
  StringResource("string:gc_py_1", "gc_py_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5300, 55),
  ))
}

@delegate:ResourceContentHash(-754740635)
internal val Res.string.gc_py_2: StringResource by lazy {
  // Bytes 5356 through 5414, four bytes longer than gc_py_1.
  StringResource("string:gc_py_2", "gc_py_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5356, 59),
  ))
}

@delegate:ResourceContentHash(-1217130226)
internal val Res.string.gc_sheet_1: StringResource by lazy {
  StringResource("string:gc_sheet_1", "gc_sheet_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5416, 50),
  ))
}

@delegate:ResourceContentHash(-1817151158)
internal val Res.string.gc_sheet_2: StringResource by lazy {
  // Bytes 5467 through 5516.
  StringResource("string:gc_sheet_2", "gc_sheet_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5467, 50),
  ))
}

@delegate:ResourceContentHash(-334914406)
internal val Res.string.gt_connect_1: StringResource by lazy {
  // The three gt_connect ranges are each 68 bytes and sit back to back from 5518.
  StringResource("string:gt_connect_1", "gt_connect_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5518, 68),
  ))
}

@delegate:ResourceContentHash(1648099106)
internal val Res.string.gt_connect_2: StringResource by lazy {
  StringResource("string:gt_connect_2", "gt_connect_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5587, 68),
  ))
}

@delegate:ResourceContentHash(675156543)
internal val Res.string.gt_connect_3: StringResource by lazy {
  // Ends at 5723, the highest byte any entry here reads.
  StringResource("string:gt_connect_3", "gt_connect_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5656, 68),
  ))
}

/**
 * The function carries the internal API annotation, so a caller outside this file needs its own
 * opt-in; the file-level OptIn covers only code here.
 */
@InternalResourceApi
internal fun _collectMainString3Resources(map: MutableMap<String, StringResource>) {
  // Each Res.string read runs that property's lazy initializer, so one call builds every
  // StringResource in the file.
  map.put("alerts_banner_body", Res.string.alerts_banner_body)
  map.put("alerts_banner_now", Res.string.alerts_banner_now)
  map.put("alerts_denied", Res.string.alerts_denied)
  map.put("alerts_next_report", Res.string.alerts_next_report)
  map.put("alerts_on", Res.string.alerts_on)
  map.put("alerts_replay", Res.string.alerts_replay)
  map.put("alerts_turn_on", Res.string.alerts_turn_on)
  map.put("card_free_at", Res.string.card_free_at)
  map.put("card_free_soon", Res.string.card_free_soon)
  map.put("card_get_plan", Res.string.card_get_plan)
  map.put("card_hotkey", Res.string.card_hotkey)
  map.put("card_open_app", Res.string.card_open_app)
  map.put("card_patience_badge", Res.string.card_patience_badge)
  map.put("card_patience_body", Res.string.card_patience_body)
  map.put("card_patience_title", Res.string.card_patience_title)
  map.put("cd_back2", Res.string.cd_back2)
  // The key is the bare "close" and must match the key argument inside its StringResource.
  map.put("close", Res.string.close)
  map.put("co3_attach_done", Res.string.co3_attach_done)
  map.put("co3_attach_failed", Res.string.co3_attach_failed)
  map.put("co3_attach_title", Res.string.co3_attach_title)
  map.put("co3_attach_working", Res.string.co3_attach_working)
  map.put("co3_attach_yes", Res.string.co3_attach_yes)
  map.put("co3_back", Res.string.co3_back)
  map.put("co3_browser", Res.string.co3_browser)
  map.put("co3_cheers", Res.string.co3_cheers)
  map.put("co3_close", Res.string.co3_close)
  map.put("co3_disclaimer", Res.string.co3_disclaimer)
  map.put("co3_email_hint", Res.string.co3_email_hint)
  map.put("co3_email_pitch", Res.string.co3_email_pitch)
  map.put("co3_leave_review", Res.string.co3_leave_review)
  map.put("co3_loading", Res.string.co3_loading)
  map.put("co3_reload", Res.string.co3_reload)
  map.put("co3_review_ask", Res.string.co3_review_ask)
  map.put("co3_send", Res.string.co3_send)
  map.put("co3_stars_desc", Res.string.co3_stars_desc)
  map.put("co3_sure_email", Res.string.co3_sure_email)
  map.put("co3_sure_sub", Res.string.co3_sure_sub)
  map.put("co3_sure_title", Res.string.co3_sure_title)
  map.put("co3_ty_hi", Res.string.co3_ty_hi)
  // co3_ty_hi_name is registered after co3_ty_hi, following key order even though its bytes come
  // first.
  map.put("co3_ty_hi_name", Res.string.co3_ty_hi_name)
  map.put("co3_ty_title", Res.string.co3_ty_title)
  map.put("contact_send", Res.string.contact_send)
  map.put("dl_app_name", Res.string.dl_app_name)
  map.put("dl_bad_email", Res.string.dl_bad_email)
  map.put("dl_email", Res.string.dl_email)
  map.put("dl_maybe_later", Res.string.dl_maybe_later)
  map.put("dl_not_sent", Res.string.dl_not_sent)
  map.put("dl_send", Res.string.dl_send)
  map.put("dl_send_again", Res.string.dl_send_again)
  map.put("dl_sent", Res.string.dl_sent)
  map.put("dl_small_print", Res.string.dl_small_print)
  map.put("dl_sync_body", Res.string.dl_sync_body)
  map.put("dl_sync_head", Res.string.dl_sync_head)
  map.put("dl_sync_title", Res.string.dl_sync_title)
  map.put("dl_tab_add", Res.string.dl_tab_add)
  map.put("dl_tab_setup", Res.string.dl_tab_setup)
  map.put("dl_thanks", Res.string.dl_thanks)
  map.put("dl_title", Res.string.dl_title)
  // Registration follows declaration order here too, so exports_copy_sub is put after
  // exports_copy.
  map.put("export_copied_line", Res.string.export_copied_line)
  map.put("exports_copy", Res.string.exports_copy)
  map.put("exports_copy_sub", Res.string.exports_copy_sub)
  map.put("exports_excel", Res.string.exports_excel)
  map.put("exports_excel_sub", Res.string.exports_excel_sub)
  map.put("exports_finish_setup", Res.string.exports_finish_setup)
  map.put("exports_json", Res.string.exports_json)
  map.put("exports_json_sub", Res.string.exports_json_sub)
  map.put("exports_level", Res.string.exports_level)
  map.put("exports_pine", Res.string.exports_pine)
  map.put("exports_pine_sub", Res.string.exports_pine_sub)
  map.put("exports_pivot", Res.string.exports_pivot)
  map.put("exports_price", Res.string.exports_price)
  map.put("exports_resistance", Res.string.exports_resistance)
  map.put("exports_sample", Res.string.exports_sample)
  map.put("exports_sub_chart", Res.string.exports_sub_chart)
  map.put("exports_sub_feed", Res.string.exports_sub_feed)
  map.put("exports_sub_v2", Res.string.exports_sub_v2)
  map.put("exports_support", Res.string.exports_support)
  map.put("exports_tab_chart", Res.string.exports_tab_chart)
  map.put("exports_tab_feed", Res.string.exports_tab_feed)
  map.put("exports_title_v2", Res.string.exports_title_v2)
  map.put("field_email", Res.string.field_email)
  map.put("field_name", Res.string.field_name)
  map.put("first_new_sub_accent", Res.string.first_new_sub_accent)
  map.put("first_new_sub_pre", Res.string.first_new_sub_pre)
  map.put("first_new_title_accent", Res.string.first_new_title_accent)
  map.put("first_new_title_post", Res.string.first_new_title_post)
  map.put("first_new_title_pre", Res.string.first_new_title_pre)
  map.put("first_terms", Res.string.first_terms)
  map.put("gc_find", Res.string.gc_find)
  map.put("gc_pdf_ai_1", Res.string.gc_pdf_ai_1)
  map.put("gc_pdf_ai_2", Res.string.gc_pdf_ai_2)
  map.put("gc_pdf_tax_1", Res.string.gc_pdf_tax_1)
  map.put("gc_pdf_tax_2", Res.string.gc_pdf_tax_2)
  map.put("gc_py_1", Res.string.gc_py_1)
  map.put("gc_py_2", Res.string.gc_py_2)
  map.put("gc_sheet_1", Res.string.gc_sheet_1)
  map.put("gc_sheet_2", Res.string.gc_sheet_2)
  map.put("gt_connect_1", Res.string.gt_connect_1)
  map.put("gt_connect_2", Res.string.gt_connect_2)
  // The collector makes one put per property, 100 in all, in declaration order. A property left
  // out here can still be read directly but is missing from the map keyed by name.
  map.put("gt_connect_3", Res.string.gt_connect_3)
}
