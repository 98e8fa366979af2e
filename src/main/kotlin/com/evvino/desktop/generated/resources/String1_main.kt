/*
 * Declares lazily built StringResource handles for a run of string keys and registers them in a
 * key-to-resource map. Each handle names one byte range inside one of two packed .cvr files under
 * the MD folder. Each property is an extension on Res.string whose lazy initializer builds a
 * StringResource from an id, a key and one ResourceItem carrying a path, an offset and a size. The
 * Compose resources library reads those bytes later, when the string is resolved. The collector at
 * the end touches every property, so calling it creates every handle and fills the caller's map.
 * Offsets and sizes must stay in step with the .cvr files they point into, or reads return the
 * wrong bytes.
 */
package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix joined to each ResourceItem's relative path, so values/strings.main.cvr resolves
 * under the composeResources folder for this package. The prefix ends in a slash, so the joins
 * need none. It is private to this file, so changing it moves every item below at once.
 */
private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

/**
 * lock_touch is read from strings_proflow.main.cvr at offset 190 for 42 bytes, that is bytes 190
 * through 231. The next record in that file, locked, starts at 233, leaving one byte between them;
 * every proflow record below keeps that one-byte spacing. Kotlin's default lazy is synchronized
 * and builds the StringResource only on first access, so concurrent first reads still share one
 * instance. The OptIn covers the internal resource API used in this declaration.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1615896996)
internal val Res.string.lock_touch: StringResource by lazy {
      // The first argument is the id, which is the key prefixed with "string:"; the second is the
      // bare key, matching the key the collector uses below. The set holds a single ResourceItem
      // with an empty qualifier set, so this is the only variant, and it carries no locale or
      // theme condition.
      StringResource("string:lock_touch", "lock_touch", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 190, 42),
      ))
    }

/**
 * locked reads from the proflow file like lock_touch, while the other locked_* entries read from
 * strings.main.cvr. 233 + 54 = 287, and pf_add_shots picks up at 288.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2058426713)
internal val Res.string.locked: StringResource by lazy {
      // Offsets are byte positions within one named file. An offset here is only ever measured
      // against strings_proflow.main.cvr, never against the overlapping numbers used for
      // strings.main.cvr.
      StringResource("string:locked", "locked", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 233, 54),
      ))
    }

/**
 * locked_free_in opens the strings.main.cvr run at 5729 and spans 34 bytes to 5762.
 * locked_free_note begins at 5764, the same one-byte spacing the proflow file uses.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1106476214)
internal val Res.string.locked_free_in: StringResource by lazy {
      StringResource("string:locked_free_in", "locked_free_in", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5729, 34),
      ))
    }

/**
 * 5764 + 96 = 5860, so this 96-byte note ends at byte 5859 and locked_next starts at 5861.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(469894001)
internal val Res.string.locked_free_note: StringResource by lazy {
      StringResource("string:locked_free_note", "locked_free_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5764, 96),
      ))
    }

/**
 * locked_next covers 5861 through 5951 (91 bytes). The next offset in the file, 5953, belongs to
 * locked_pending_hint, not locked_pending, so file order and declaration order differ here.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1536389910)
internal val Res.string.locked_next: StringResource by lazy {
      StringResource("string:locked_next", "locked_next", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5861, 91),
      ))
    }

/**
 * locked_pending is stored after its hint: 5953 + 83 = 6036, and this record starts at 6037.
 * Reordering the declarations changes nothing, since only the offset and size locate the bytes.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-737307186)
internal val Res.string.locked_pending: StringResource by lazy {
      StringResource("string:locked_pending", "locked_pending", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6037, 66),
      ))
    }

/**
 * Declared after locked_pending but stored before it; its 83 bytes end at 6035.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-624451730)
internal val Res.string.locked_pending_hint: StringResource by lazy {
      StringResource("string:locked_pending_hint", "locked_pending_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 5953, 83),
      ))
    }

/**
 * locked_show: 6104 + 39 = 6143, and manage_subscription follows at 6144.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1503380858)
internal val Res.string.locked_show: StringResource by lazy {
      StringResource("string:locked_show", "locked_show", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6104, 39),
      ))
    }

/**
 * 55 bytes from 6144 end at 6198; markets_search starts at 6200.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1229838066)
internal val Res.string.manage_subscription: StringResource by lazy {
      StringResource("string:manage_subscription", "manage_subscription", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6144, 55),
      ))
    }

/**
 * markets_search spans 6200 through 6241.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1679873457)
internal val Res.string.markets_search: StringResource by lazy {
      StringResource("string:markets_search", "markets_search", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6200, 42),
      ))
    }

/**
 * move_down_named: 6243 + 43 = 6286, and move_up_named begins at 6287.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(806299399)
internal val Res.string.move_down_named: StringResource by lazy {
      StringResource("string:move_down_named", "move_down_named", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6243, 43),
      ))
    }

/**
 * 37 bytes from 6287 end at 6323; next_free_note starts at 6325.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-206812178)
internal val Res.string.move_up_named: StringResource by lazy {
      StringResource("string:move_up_named", "move_up_named", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6287, 37),
      ))
    }

/**
 * 74 bytes, 6325 through 6398.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1377560868)
internal val Res.string.next_free_note: StringResource by lazy {
      StringResource("string:next_free_note", "next_free_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6325, 74),
      ))
    }

/**
 * next_up is 27 bytes at 6400, ending at 6426, with ok at 6428.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-101430749)
internal val Res.string.next_up: StringResource by lazy {
      StringResource("string:next_up", "next_up", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6400, 27),
      ))
    }

/**
 * ok is the shortest record in this document, 14 bytes at 6428; open_levels follows at 6443.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2552198)
internal val Res.string.ok: StringResource by lazy {
      StringResource("string:ok", "ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6428, 14),
      ))
    }

/**
 * 6443 + 35 = 6478. The next stored record, at 6479, is opens_in_time rather than opens_in.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1299893305)
internal val Res.string.open_levels: StringResource by lazy {
      StringResource("string:open_levels", "open_levels", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6443, 35),
      ))
    }

/**
 * opens_in is stored last in this run, 6521 + 28 = 6549, after opens_in_time's 6479 + 41 = 6520.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1073315026)
internal val Res.string.opens_in: StringResource by lazy {
      StringResource("string:opens_in", "opens_in", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6521, 28),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(885854716)
internal val Res.string.opens_in_time: StringResource by lazy {
      StringResource("string:opens_in_time", "opens_in_time", setOf(
          ResourceItem(setOf(), "${MD}values/strings.main.cvr", 6479, 41),
      ))
    }

/**
 * pf_add_shots: 288 + 40 = 328, leading to pf_audience at 329.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(270179168)
internal val Res.string.pf_add_shots: StringResource by lazy {
      StringResource("string:pf_add_shots", "pf_add_shots", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 288, 40),
      ))
    }

/**
 * 75 bytes, 329 through 403.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(893069567)
internal val Res.string.pf_audience: StringResource by lazy {
      StringResource("string:pf_audience", "pf_audience", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 329, 75),
      ))
    }

/**
 * pf_bug is stored after pf_bug_hint: the hint ends at 405 + 67 = 472, and this record starts at
 * 473.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1283087291)
internal val Res.string.pf_bug: StringResource by lazy {
      StringResource("string:pf_bug", "pf_bug", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 473, 30),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(310991136)
internal val Res.string.pf_bug_hint: StringResource by lazy {
      StringResource("string:pf_bug_hint", "pf_bug_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 405, 67),
      ))
    }

/**
 * pf_buy_edition covers 504 through 549; pf_buy_lifetime starts at 551.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-329010538)
internal val Res.string.pf_buy_edition: StringResource by lazy {
      StringResource("string:pf_buy_edition", "pf_buy_edition", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 504, 46),
      ))
    }

/**
 * 551 + 51 = 602; pf_card_text starts at 603.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1855865739)
internal val Res.string.pf_buy_lifetime: StringResource by lazy {
      StringResource("string:pf_buy_lifetime", "pf_buy_lifetime", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 551, 51),
      ))
    }

/**
 * pf_card_text carries the same content hash value, -1434686488, as pf_e_levels and
 * pf_lost_levels, though the three point at different byte ranges (603, 2042 and 3778). That value
 * therefore does not single out one resource.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1434686488)
internal val Res.string.pf_card_text: StringResource by lazy {
      StringResource("string:pf_card_text", "pf_card_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 603, 88),
      ))
    }

/**
 * 53 bytes from 692 end at 744; pf_check starts at 746.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(873510803)
internal val Res.string.pf_card_title: StringResource by lazy {
      StringResource("string:pf_card_title", "pf_card_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 692, 53),
      ))
    }

/**
 * 746 + 64 = 810; pf_close starts at 811.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-997415658)
internal val Res.string.pf_check: StringResource by lazy {
      StringResource("string:pf_check", "pf_check", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 746, 64),
      ))
    }

/**
 * 24 bytes, 811 through 834.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(111733814)
internal val Res.string.pf_close: StringResource by lazy {
      StringResource("string:pf_close", "pf_close", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 811, 24),
      ))
    }

/**
 * 836 + 65 = 901, the start of pf_devices_footer.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1531170480)
internal val Res.string.pf_copied: StringResource by lazy {
      StringResource("string:pf_copied", "pf_copied", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 836, 65),
      ))
    }

/**
 * 141 bytes from 902 end at 1042; pf_devices_text starts at 1044.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1803620049)
internal val Res.string.pf_devices_footer: StringResource by lazy {
      StringResource("string:pf_devices_footer", "pf_devices_footer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 902, 141),
      ))
    }

/**
 * 187 bytes: 1044 + 187 = 1231, then pf_devices_title at 1232.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(118328662)
internal val Res.string.pf_devices_text: StringResource by lazy {
      StringResource("string:pf_devices_text", "pf_devices_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 1044, 187),
      ))
    }

/**
 * 52 bytes, 1232 through 1283.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(926088054)
internal val Res.string.pf_devices_title: StringResource by lazy {
      StringResource("string:pf_devices_title", "pf_devices_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 1232, 52),
      ))
    }

/**
 * pf_disclaimer_full is the largest record here, 566 bytes from 1285 through 1850; pf_dont_show
 * starts at 1852.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1415888820)
internal val Res.string.pf_disclaimer_full: StringResource by lazy {
      StringResource("string:pf_disclaimer_full", "pf_disclaimer_full", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 1285, 566),
      ))
    }

/**
 * 1852 + 48 = 1900; pf_e_account starts at 1901.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(637786161)
internal val Res.string.pf_dont_show: StringResource by lazy {
      StringResource("string:pf_dont_show", "pf_dont_show", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 1852, 48),
      ))
    }

/**
 * 80 bytes, 1901 through 1980.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1519240564)
internal val Res.string.pf_e_account: StringResource by lazy {
      StringResource("string:pf_e_account", "pf_e_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 1901, 80),
      ))
    }

/**
 * pf_e_alerts shares its hash value, -1865649015, with pf_tile_alerts, yet reads 59 bytes at 1982
 * against that entry's 62 bytes at 6007.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1865649015)
internal val Res.string.pf_e_alerts: StringResource by lazy {
      StringResource("string:pf_e_alerts", "pf_e_alerts", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 1982, 59),
      ))
    }

/**
 * 2042 + 87 = 2129; pf_e_sync starts at 2130.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1434686488)
internal val Res.string.pf_e_levels: StringResource by lazy {
      StringResource("string:pf_e_levels", "pf_e_levels", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2042, 87),
      ))
    }

/**
 * 85 bytes from 2130 end at 2214. The record at 2216 is pf_edition_note.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1926829570)
internal val Res.string.pf_e_sync: StringResource by lazy {
      StringResource("string:pf_e_sync", "pf_e_sync", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2130, 85),
      ))
    }

/**
 * pf_edition comes after its note in the file: the note spans 2216 + 35 = 2251, and this record
 * spans 2252 + 34 = 2286.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1677551620)
internal val Res.string.pf_edition: StringResource by lazy {
      StringResource("string:pf_edition", "pf_edition", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2252, 34),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1156520800)
internal val Res.string.pf_edition_note: StringResource by lazy {
      StringResource("string:pf_edition_note", "pf_edition_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2216, 35),
      ))
    }

/**
 * 2287 + 44 = 2331; pf_ended starts at 2332.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-254270553)
internal val Res.string.pf_email_opt: StringResource by lazy {
      StringResource("string:pf_email_opt", "pf_email_opt", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2287, 44),
      ))
    }

/**
 * 120 bytes, 2332 through 2451.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1029298093)
internal val Res.string.pf_ended: StringResource by lazy {
      StringResource("string:pf_ended", "pf_ended", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2332, 120),
      ))
    }

/**
 * 2453 + 45 = 2498; pf_feature starts at 2499.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1579998824)
internal val Res.string.pf_everything: StringResource by lazy {
      StringResource("string:pf_everything", "pf_everything", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2453, 45),
      ))
    }

/**
 * 38 bytes, 2499 through 2536.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-958519097)
internal val Res.string.pf_feature: StringResource by lazy {
      StringResource("string:pf_feature", "pf_feature", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2499, 38),
      ))
    }

/**
 * 138 bytes from 2538 end at 2675. The next stored record is pf_free_sub_any at 2677.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(7899012)
internal val Res.string.pf_feedback_footer: StringResource by lazy {
      StringResource("string:pf_feedback_footer", "pf_feedback_footer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2538, 138),
      ))
    }

/**
 * pf_free_sub and pf_free_sub_any are both 103 bytes. The _any variant is stored first, 2677
 * through 2779, and this one runs 2781 through 2883.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1879031764)
internal val Res.string.pf_free_sub: StringResource by lazy {
      StringResource("string:pf_free_sub", "pf_free_sub", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2781, 103),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-84468137)
internal val Res.string.pf_free_sub_any: StringResource by lazy {
      StringResource("string:pf_free_sub_any", "pf_free_sub_any", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2677, 103),
      ))
    }

/**
 * pf_get_pro and pf_get_pro_pill share the hash -155977277. In the file, both the note (2885, 143
 * bytes) and the pill (3029, 35 bytes) come before this record at 3065.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-155977277)
internal val Res.string.pf_get_pro: StringResource by lazy {
      StringResource("string:pf_get_pro", "pf_get_pro", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3065, 30),
      ))
    }

/**
 * The note ends at 3027, and the pill starts at 3029.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1793777553)
internal val Res.string.pf_get_pro_note: StringResource by lazy {
      StringResource("string:pf_get_pro_note", "pf_get_pro_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 2885, 143),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-155977277)
internal val Res.string.pf_get_pro_pill: StringResource by lazy {
      StringResource("string:pf_get_pro_pill", "pf_get_pro_pill", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3029, 35),
      ))
    }

/**
 * pf_guides, 25 bytes at 3167, follows pf_guides_note: 3096 + 70 = 3166.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1762867724)
internal val Res.string.pf_guides: StringResource by lazy {
      StringResource("string:pf_guides", "pf_guides", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3167, 25),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1330029555)
internal val Res.string.pf_guides_note: StringResource by lazy {
      StringResource("string:pf_guides_note", "pf_guides_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3096, 70),
      ))
    }

/**
 * 63 bytes, 3193 through 3255.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1262548290)
internal val Res.string.pf_headline: StringResource by lazy {
      StringResource("string:pf_headline", "pf_headline", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3193, 63),
      ))
    }

/**
 * 3257 + 64 = 3321; pf_leaves starts at 3322.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1792207540)
internal val Res.string.pf_idea_hint: StringResource by lazy {
      StringResource("string:pf_idea_hint", "pf_idea_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3257, 64),
      ))
    }

/**
 * 65 bytes, 3322 through 3386. pf_lifetime_note comes next at 3388.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(683322405)
internal val Res.string.pf_leaves: StringResource by lazy {
      StringResource("string:pf_leaves", "pf_leaves", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3322, 65),
      ))
    }

/**
 * pf_lifetime (3469, 43 bytes) sits after its note, which ends at 3388 + 80 = 3468.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1625526879)
internal val Res.string.pf_lifetime: StringResource by lazy {
      StringResource("string:pf_lifetime", "pf_lifetime", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3469, 43),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1631791342)
internal val Res.string.pf_lifetime_note: StringResource by lazy {
      StringResource("string:pf_lifetime_note", "pf_lifetime_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3388, 80),
      ))
    }

/**
 * pf_lost_alerts at 3608 follows pf_lost_alerts_for: 3513 + 94 = 3607. The levels pair keeps the
 * same _for-first order.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1698361811)
internal val Res.string.pf_lost_alerts: StringResource by lazy {
      StringResource("string:pf_lost_alerts", "pf_lost_alerts", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3608, 62),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(81776345)
internal val Res.string.pf_lost_alerts_for: StringResource by lazy {
      StringResource("string:pf_lost_alerts_for", "pf_lost_alerts_for", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3513, 94),
      ))
    }

/**
 * 3778 + 90 = 3868; pf_lost_sync_any begins at 3869.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1434686488)
internal val Res.string.pf_lost_levels: StringResource by lazy {
      StringResource("string:pf_lost_levels", "pf_lost_levels", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3778, 90),
      ))
    }

/**
 * pf_lost_levels_for: 106 bytes, 3671 through 3776.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1233284812)
internal val Res.string.pf_lost_levels_for: StringResource by lazy {
      StringResource("string:pf_lost_levels_for", "pf_lost_levels_for", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3671, 106),
      ))
    }

/**
 * Both sync records are 108 bytes; the _any one fills 3869 through 3976, and this one fills 3978
 * through 4085.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(890891640)
internal val Res.string.pf_lost_sync: StringResource by lazy {
      StringResource("string:pf_lost_sync", "pf_lost_sync", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3978, 108),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1167386350)
internal val Res.string.pf_lost_sync_any: StringResource by lazy {
      StringResource("string:pf_lost_sync_any", "pf_lost_sync_any", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 3869, 108),
      ))
    }

/**
 * 4087 + 50 = 4137; pf_no starts at 4138.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1724205578)
internal val Res.string.pf_n_shots: StringResource by lazy {
      StringResource("string:pf_n_shots", "pf_n_shots", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4087, 50),
      ))
    }

/**
 * 45 bytes, 4138 through 4182.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2038970728)
internal val Res.string.pf_no: StringResource by lazy {
      StringResource("string:pf_no", "pf_no", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4138, 45),
      ))
    }

/**
 * 86 bytes from 4184 end at 4269. The next stored record is pf_on_free_now at 4271.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1221349460)
internal val Res.string.pf_off: StringResource by lazy {
      StringResource("string:pf_off", "pf_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4184, 86),
      ))
    }

/**
 * pf_on_free follows pf_on_free_now: 4271 + 46 = 4317, and this record starts at 4318 and runs 38
 * bytes.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-57989315)
internal val Res.string.pf_on_free: StringResource by lazy {
      StringResource("string:pf_on_free", "pf_on_free", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4318, 38),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-361150324)
internal val Res.string.pf_on_free_now: StringResource by lazy {
      StringResource("string:pf_on_free_now", "pf_on_free_now", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4271, 46),
      ))
    }

/**
 * 4357 + 43 = 4400; pf_open starts at 4401.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1470645182)
internal val Res.string.pf_one_shot: StringResource by lazy {
      StringResource("string:pf_one_shot", "pf_one_shot", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4357, 43),
      ))
    }

/**
 * pf_open, 23 bytes, is the shortest proflow record here.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(377512238)
internal val Res.string.pf_open: StringResource by lazy {
      StringResource("string:pf_open", "pf_open", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4401, 23),
      ))
    }

/**
 * 38 bytes, 4425 through 4462.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-511232521)
internal val Res.string.pf_privacy: StringResource by lazy {
      StringResource("string:pf_privacy", "pf_privacy", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4425, 38),
      ))
    }

/**
 * 4464 + 32 = 4496; pf_rate starts at 4497.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-621340567)
internal val Res.string.pf_pro_check: StringResource by lazy {
      StringResource("string:pf_pro_check", "pf_pro_check", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4464, 32),
      ))
    }

/**
 * 47 bytes, 4497 through 4543.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(561421429)
internal val Res.string.pf_rate: StringResource by lazy {
      StringResource("string:pf_rate", "pf_rate", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4497, 47),
      ))
    }

/**
 * 4545 + 58 = 4603; pf_scroll starts at 4604.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2103349163)
internal val Res.string.pf_restore: StringResource by lazy {
      StringResource("string:pf_restore", "pf_restore", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4545, 58),
      ))
    }

/**
 * 77 bytes, 4604 through 4680.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(101215844)
internal val Res.string.pf_scroll: StringResource by lazy {
      StringResource("string:pf_scroll", "pf_scroll", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4604, 77),
      ))
    }

/**
 * 4682 + 38 = 4720; pf_sec_alerts starts at 4721.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1675489715)
internal val Res.string.pf_sec_account: StringResource by lazy {
      StringResource("string:pf_sec_account", "pf_sec_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4682, 38),
      ))
    }

/**
 * 29 bytes, 4721 through 4749.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1419545939)
internal val Res.string.pf_sec_alerts: StringResource by lazy {
      StringResource("string:pf_sec_alerts", "pf_sec_alerts", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4721, 29),
      ))
    }

/**
 * 4751 + 38 = 4789; pf_sec_layout starts at 4790.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1993951992)
internal val Res.string.pf_sec_devices: StringResource by lazy {
      StringResource("string:pf_sec_devices", "pf_sec_devices", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4751, 38),
      ))
    }

/**
 * 41 bytes ending at 4830. After it, pf_see_guide at 4832 and pf_see_pro at 4865 both come before
 * pf_see.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-866821053)
internal val Res.string.pf_sec_layout: StringResource by lazy {
      StringResource("string:pf_sec_layout", "pf_sec_layout", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4790, 41),
      ))
    }

/**
 * pf_see at 4896, 42 bytes, is stored after both pf_see_guide and pf_see_pro.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(887881421)
internal val Res.string.pf_see: StringResource by lazy {
      StringResource("string:pf_see", "pf_see", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4896, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(952526958)
internal val Res.string.pf_see_guide: StringResource by lazy {
      StringResource("string:pf_see_guide", "pf_see_guide", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4832, 32),
      ))
    }

/**
 * 4865 + 30 = 4895, the gap byte just before pf_see.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-841814500)
internal val Res.string.pf_see_pro: StringResource by lazy {
      StringResource("string:pf_see_pro", "pf_see_pro", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4865, 30),
      ))
    }

/**
 * 4939 + 55 = 4994. The next record is pf_share_text at 4995.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-797453777)
internal val Res.string.pf_sent: StringResource by lazy {
      StringResource("string:pf_sent", "pf_sent", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4939, 55),
      ))
    }

/**
 * pf_share, 52 bytes at 5281, follows the 285-byte pf_share_text: 4995 + 285 = 5280.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1346495668)
internal val Res.string.pf_share: StringResource by lazy {
      StringResource("string:pf_share", "pf_share", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5281, 52),
      ))
    }

/**
 * pf_share_text is the second largest record here, after pf_disclaimer_full.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1531162394)
internal val Res.string.pf_share_text: StringResource by lazy {
      StringResource("string:pf_share_text", "pf_share_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 4995, 285),
      ))
    }

/**
 * 5334 + 48 = 5382; pf_sign_in_google starts at 5383.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1221293669)
internal val Res.string.pf_sign_in_apple: StringResource by lazy {
      StringResource("string:pf_sign_in_apple", "pf_sign_in_apple", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5334, 48),
      ))
    }

/**
 * 53 bytes, 5383 through 5435.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1683071356)
internal val Res.string.pf_sign_in_google: StringResource by lazy {
      StringResource("string:pf_sign_in_google", "pf_sign_in_google", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5383, 53),
      ))
    }

/**
 * 5437 + 60 = 5497; pf_signed_in starts at 5498.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(710457985)
internal val Res.string.pf_sign_in_microsoft: StringResource by lazy {
      StringResource("string:pf_sign_in_microsoft", "pf_sign_in_microsoft", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5437, 60),
      ))
    }

/**
 * 32 bytes, 5498 through 5529. pf_stay_note follows at 5531.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1242268998)
internal val Res.string.pf_signed_in: StringResource by lazy {
      StringResource("string:pf_signed_in", "pf_signed_in", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5498, 32),
      ))
    }

/**
 * pf_stay at 5612 comes after pf_stay_note: 5531 + 80 = 5611.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1753672606)
internal val Res.string.pf_stay: StringResource by lazy {
      StringResource("string:pf_stay", "pf_stay", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5612, 31),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1098823222)
internal val Res.string.pf_stay_note: StringResource by lazy {
      StringResource("string:pf_stay_note", "pf_stay_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5531, 80),
      ))
    }

/**
 * 98 bytes, 5644 through 5741.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-329036101)
internal val Res.string.pf_sub: StringResource by lazy {
      StringResource("string:pf_sub", "pf_sub", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5644, 98),
      ))
    }

/**
 * 5743 + 35 = 5778; pf_sync_all starts at 5779.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-613492426)
internal val Res.string.pf_sure: StringResource by lazy {
      StringResource("string:pf_sure", "pf_sure", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5743, 35),
      ))
    }

/**
 * 71 bytes, 5779 through 5849.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-702419848)
internal val Res.string.pf_sync_all: StringResource by lazy {
      StringResource("string:pf_sync_all", "pf_sync_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5779, 71),
      ))
    }

/**
 * 5851 + 66 = 5917. This range overlaps the numbers locked_next uses in strings.main.cvr, which
 * does not clash, since each offset is read against its own file.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1695226536)
internal val Res.string.pf_sync_my: StringResource by lazy {
      StringResource("string:pf_sync_my", "pf_sync_my", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5851, 66),
      ))
    }

/**
 * 32 bytes, 5918 through 5949.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1214722082)
internal val Res.string.pf_terms: StringResource by lazy {
      StringResource("string:pf_terms", "pf_terms", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5918, 32),
      ))
    }

/**
 * 5951 + 55 = 6006; pf_tile_alerts starts at 6007.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1266637940)
internal val Res.string.pf_tile_account: StringResource by lazy {
      StringResource("string:pf_tile_account", "pf_tile_account", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 5951, 55),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1865649015)
internal val Res.string.pf_tile_alerts: StringResource by lazy {
      StringResource("string:pf_tile_alerts", "pf_tile_alerts", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 6007, 62),
      ))
    }

/**
 * 6070 + 70 = 6140; pf_tile_sync starts at 6141.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(754003689)
internal val Res.string.pf_tile_levels: StringResource by lazy {
      StringResource("string:pf_tile_levels", "pf_tile_levels", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 6070, 70),
      ))
    }

/**
 * pf_tile_sync is the last proflow record here, 48 bytes from 6141 ending at 6188.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2111383566)
internal val Res.string.pf_tile_sync: StringResource by lazy {
      StringResource("string:pf_tile_sync", "pf_tile_sync", setOf(
          ResourceItem(setOf(), "${MD}values/strings_proflow.main.cvr", 6141, 48),
      ))
    }

/**
 * Copies every accessor in this file into the caller's map under its bare key. It only adds and
 * never clears. MutableMap.put replaces any value already stored under the same key, so when
 * several collectors fill one map, the last call wins on a clash. Each right-hand side reads a
 * lazy property, so one call builds all 100 StringResource objects at once; the .cvr bytes are not
 * read here. The InternalResourceApi marker makes callers opt in.
 */
@InternalResourceApi
internal fun _collectMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each key equals the second StringResource argument of its property, so a lookup by key returns
  // the same lazy instance that direct property access yields.
  map.put("lock_touch", Res.string.lock_touch)
  map.put("locked", Res.string.locked)
  map.put("locked_free_in", Res.string.locked_free_in)
  map.put("locked_free_note", Res.string.locked_free_note)
  map.put("locked_next", Res.string.locked_next)
  map.put("locked_pending", Res.string.locked_pending)
  map.put("locked_pending_hint", Res.string.locked_pending_hint)
  map.put("locked_show", Res.string.locked_show)
  map.put("manage_subscription", Res.string.manage_subscription)
  map.put("markets_search", Res.string.markets_search)
  map.put("move_down_named", Res.string.move_down_named)
  map.put("move_up_named", Res.string.move_up_named)
  map.put("next_free_note", Res.string.next_free_note)
  map.put("next_up", Res.string.next_up)
  map.put("ok", Res.string.ok)
  map.put("open_levels", Res.string.open_levels)
  map.put("opens_in", Res.string.opens_in)
  map.put("opens_in_time", Res.string.opens_in_time)
  // Entries are inserted in declaration order, not in the byte order of the files. That order only
  // shows in a map that keeps insertion order.
  map.put("pf_add_shots", Res.string.pf_add_shots)
  map.put("pf_audience", Res.string.pf_audience)
  map.put("pf_bug", Res.string.pf_bug)
  map.put("pf_bug_hint", Res.string.pf_bug_hint)
  map.put("pf_buy_edition", Res.string.pf_buy_edition)
  map.put("pf_buy_lifetime", Res.string.pf_buy_lifetime)
  map.put("pf_card_text", Res.string.pf_card_text)
  map.put("pf_card_title", Res.string.pf_card_title)
  map.put("pf_check", Res.string.pf_check)
  map.put("pf_close", Res.string.pf_close)
  map.put("pf_copied", Res.string.pf_copied)
  map.put("pf_devices_footer", Res.string.pf_devices_footer)
  map.put("pf_devices_text", Res.string.pf_devices_text)
  map.put("pf_devices_title", Res.string.pf_devices_title)
  map.put("pf_disclaimer_full", Res.string.pf_disclaimer_full)
  map.put("pf_dont_show", Res.string.pf_dont_show)
  map.put("pf_e_account", Res.string.pf_e_account)
  map.put("pf_e_alerts", Res.string.pf_e_alerts)
  map.put("pf_e_levels", Res.string.pf_e_levels)
  map.put("pf_e_sync", Res.string.pf_e_sync)
  map.put("pf_edition", Res.string.pf_edition)
  map.put("pf_edition_note", Res.string.pf_edition_note)
  map.put("pf_email_opt", Res.string.pf_email_opt)
  map.put("pf_ended", Res.string.pf_ended)
  map.put("pf_everything", Res.string.pf_everything)
  map.put("pf_feature", Res.string.pf_feature)
  map.put("pf_feedback_footer", Res.string.pf_feedback_footer)
  map.put("pf_free_sub", Res.string.pf_free_sub)
  map.put("pf_free_sub_any", Res.string.pf_free_sub_any)
  map.put("pf_get_pro", Res.string.pf_get_pro)
  map.put("pf_get_pro_note", Res.string.pf_get_pro_note)
  map.put("pf_get_pro_pill", Res.string.pf_get_pro_pill)
  map.put("pf_guides", Res.string.pf_guides)
  map.put("pf_guides_note", Res.string.pf_guides_note)
  map.put("pf_headline", Res.string.pf_headline)
  map.put("pf_idea_hint", Res.string.pf_idea_hint)
  map.put("pf_leaves", Res.string.pf_leaves)
  map.put("pf_lifetime", Res.string.pf_lifetime)
  map.put("pf_lifetime_note", Res.string.pf_lifetime_note)
  map.put("pf_lost_alerts", Res.string.pf_lost_alerts)
  map.put("pf_lost_alerts_for", Res.string.pf_lost_alerts_for)
  map.put("pf_lost_levels", Res.string.pf_lost_levels)
  map.put("pf_lost_levels_for", Res.string.pf_lost_levels_for)
  map.put("pf_lost_sync", Res.string.pf_lost_sync)
  map.put("pf_lost_sync_any", Res.string.pf_lost_sync_any)
  map.put("pf_n_shots", Res.string.pf_n_shots)
  map.put("pf_no", Res.string.pf_no)
  map.put("pf_off", Res.string.pf_off)
  map.put("pf_on_free", Res.string.pf_on_free)
  map.put("pf_on_free_now", Res.string.pf_on_free_now)
  map.put("pf_one_shot", Res.string.pf_one_shot)
  map.put("pf_open", Res.string.pf_open)
  map.put("pf_privacy", Res.string.pf_privacy)
  map.put("pf_pro_check", Res.string.pf_pro_check)
  map.put("pf_rate", Res.string.pf_rate)
  map.put("pf_restore", Res.string.pf_restore)
  map.put("pf_scroll", Res.string.pf_scroll)
  map.put("pf_sec_account", Res.string.pf_sec_account)
  map.put("pf_sec_alerts", Res.string.pf_sec_alerts)
  map.put("pf_sec_devices", Res.string.pf_sec_devices)
  map.put("pf_sec_layout", Res.string.pf_sec_layout)
  map.put("pf_see", Res.string.pf_see)
  map.put("pf_see_guide", Res.string.pf_see_guide)
  map.put("pf_see_pro", Res.string.pf_see_pro)
  map.put("pf_sent", Res.string.pf_sent)
  map.put("pf_share", Res.string.pf_share)
  map.put("pf_share_text", Res.string.pf_share_text)
  map.put("pf_sign_in_apple", Res.string.pf_sign_in_apple)
  map.put("pf_sign_in_google", Res.string.pf_sign_in_google)
  map.put("pf_sign_in_microsoft", Res.string.pf_sign_in_microsoft)
  map.put("pf_signed_in", Res.string.pf_signed_in)
  map.put("pf_stay", Res.string.pf_stay)
  map.put("pf_stay_note", Res.string.pf_stay_note)
  map.put("pf_sub", Res.string.pf_sub)
  map.put("pf_sure", Res.string.pf_sure)
  map.put("pf_sync_all", Res.string.pf_sync_all)
  map.put("pf_sync_my", Res.string.pf_sync_my)
  map.put("pf_terms", Res.string.pf_terms)
  map.put("pf_tile_account", Res.string.pf_tile_account)
  map.put("pf_tile_alerts", Res.string.pf_tile_alerts)
  map.put("pf_tile_levels", Res.string.pf_tile_levels)
  map.put("pf_tile_sync", Res.string.pf_tile_sync)
}
