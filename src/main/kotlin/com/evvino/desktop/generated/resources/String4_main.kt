/*
 * Declares one hundred lazily built StringResource handles as extension properties on Res.string,
 * and ends with a function that registers all of them in a map supplied by the caller, keyed by
 * name. Every handle points at a byte range inside the single file values/strings_desktop.main.cvr
 * under the MD prefix. Nothing is read from disk here: each property records only a path, an
 * offset and a length, and the text is fetched later by whichever code resolves the
 * StringResource. In byte order, every record starts exactly one byte after the previous one ends,
 * so an offset and its length must change together or neighbouring strings get cut or merged. The
 * file-level opt-in lets every declaration use the internal resource API without each one being
 * marked.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Written by resources-src/gen.py from resources-src/values/strings_desktop.xml: edit the XML and run the script again.

private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

@delegate:ResourceContentHash(-120660932)
internal val Res.string.gt_connect_s: StringResource by lazy {
  // The first argument is the key behind a string: type prefix, and the second is the bare key
  // that the collect function at the end uses as its map key. The set holds one item with an empty
  // qualifier set. That makes it the only variant, reading 48 bytes from offset 5725.
  StringResource("string:gt_connect_s", "gt_connect_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5725, 48),
  ))
}

/**
 * Offsets chain through the byte file. gt_connect_s covers 5725 to 5772 (48 bytes), byte 5773 lies
 * between the two records, and this record begins at 5774. That one-byte step holds between every
 * pair of neighbouring records declared here.
 */
@delegate:ResourceContentHash(-1904180807)
internal val Res.string.gt_connect_t: StringResource by lazy {
  StringResource("string:gt_connect_t", "gt_connect_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5774, 32),
  ))
}

/**
 * Changing one length without shifting the later offsets breaks the chain. If gt_connect_t grew
 * from 32 to 33 bytes it would end on 5806, and this record at 5807 would have to move to 5808,
 * along with every record after it in byte order.
 */
@delegate:ResourceContentHash(82708208)
internal val Res.string.gt_dates_1: StringResource by lazy {
  StringResource("string:gt_dates_1", "gt_dates_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5807, 58),
  ))
}

/**
 * Reads bytes 5866 through 5927. Byte 5928 separates it from gt_dates_3, which starts at 5929.
 */
@delegate:ResourceContentHash(469037048)
internal val Res.string.gt_dates_2: StringResource by lazy {
  StringResource("string:gt_dates_2", "gt_dates_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5866, 62),
  ))
}

/**
 * At 70 bytes this ties with gt_scorp_1 as the longest gt_ entry. Its last byte is 5998, so
 * gt_dates_s starts exactly on 6000.
 */
@delegate:ResourceContentHash(-1330318910)
internal val Res.string.gt_dates_3: StringResource by lazy {
  StringResource("string:gt_dates_3", "gt_dates_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 5929, 70),
  ))
}

/**
 * The suffixes s and t both exist in every gt_ group. Swapping them at a call site still compiles
 * and resolves, but yields the other record's bytes.
 */
@delegate:ResourceContentHash(-2073623347)
internal val Res.string.gt_dates_s: StringResource by lazy {
  StringResource("string:gt_dates_s", "gt_dates_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6000, 62),
  ))
}

/**
 * 30 bytes, from 6063 to 6092, the shortest of the five dates records (58, 62, 70, 62 and 30).
 */
@delegate:ResourceContentHash(855652249)
internal val Res.string.gt_dates_t: StringResource by lazy {
  StringResource("string:gt_dates_t", "gt_dates_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6063, 30),
  ))
}

/**
 * The dates, irs, mtm, paper, review, scorp and write groups each declare the same five suffixes
 * in the order 1, 2, 3, s, t. The irs group opens at 6094, one byte past the end of gt_dates_t at
 * 6092.
 */
@delegate:ResourceContentHash(678926141)
internal val Res.string.gt_irs_1: StringResource by lazy {
  StringResource("string:gt_irs_1", "gt_irs_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6094, 64),
  ))
}

@delegate:ResourceContentHash(-2127800862)
internal val Res.string.gt_irs_2: StringResource by lazy {
  StringResource("string:gt_irs_2", "gt_irs_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6159, 56),
  ))
}

@delegate:ResourceContentHash(-342103928)
internal val Res.string.gt_irs_3: StringResource by lazy {
  StringResource("string:gt_irs_3", "gt_irs_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6216, 60),
  ))
}

@delegate:ResourceContentHash(2028508077)
internal val Res.string.gt_irs_s: StringResource by lazy {
  StringResource("string:gt_irs_s", "gt_irs_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6277, 52),
  ))
}

/**
 * Ends on byte 6369. gt_mtm_1 follows at 6371, so the groups sit back to back with no larger gap
 * between them than between records inside a group.
 */
@delegate:ResourceContentHash(1591607516)
internal val Res.string.gt_irs_t: StringResource by lazy {
  StringResource("string:gt_irs_t", "gt_irs_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6330, 40),
  ))
}

/**
 * 68 bytes, from 6371 to 6438, the second longest among the gt_ records after the two of 70.
 */
@delegate:ResourceContentHash(-1988351243)
internal val Res.string.gt_mtm_1: StringResource by lazy {
  StringResource("string:gt_mtm_1", "gt_mtm_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6371, 68),
  ))
}

@delegate:ResourceContentHash(-1602988600)
internal val Res.string.gt_mtm_2: StringResource by lazy {
  StringResource("string:gt_mtm_2", "gt_mtm_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6440, 60),
  ))
}

@delegate:ResourceContentHash(1674400109)
internal val Res.string.gt_mtm_3: StringResource by lazy {
  StringResource("string:gt_mtm_3", "gt_mtm_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6501, 56),
  ))
}

@delegate:ResourceContentHash(-1275968045)
internal val Res.string.gt_mtm_s: StringResource by lazy {
  StringResource("string:gt_mtm_s", "gt_mtm_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6558, 52),
  ))
}

@delegate:ResourceContentHash(-1082296680)
internal val Res.string.gt_mtm_t: StringResource by lazy {
  StringResource("string:gt_mtm_t", "gt_mtm_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6611, 36),
  ))
}

/**
 * The paper group starts at 6648 because gt_mtm_t, 36 bytes from 6611, ends on 6646 and one byte
 * is left between them.
 */
@delegate:ResourceContentHash(233022686)
internal val Res.string.gt_paper_1: StringResource by lazy {
  StringResource("string:gt_paper_1", "gt_paper_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6648, 62),
  ))
}

@delegate:ResourceContentHash(1256133048)
internal val Res.string.gt_paper_2: StringResource by lazy {
  StringResource("string:gt_paper_2", "gt_paper_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6711, 50),
  ))
}

@delegate:ResourceContentHash(180970886)
internal val Res.string.gt_paper_3: StringResource by lazy {
  StringResource("string:gt_paper_3", "gt_paper_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6762, 66),
  ))
}

@delegate:ResourceContentHash(-1441487816)
internal val Res.string.gt_paper_s: StringResource by lazy {
  StringResource("string:gt_paper_s", "gt_paper_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6829, 46),
  ))
}

@delegate:ResourceContentHash(1814799604)
internal val Res.string.gt_paper_t: StringResource by lazy {
  StringResource("string:gt_paper_t", "gt_paper_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6876, 38),
  ))
}

/**
 * gt_review_1 and gt_review_3 are both 51 bytes, from 6915 and 7031. Equal lengths alone say
 * nothing about equal text, since each annotation value here differs.
 */
@delegate:ResourceContentHash(321266010)
internal val Res.string.gt_review_1: StringResource by lazy {
  StringResource("string:gt_review_1", "gt_review_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6915, 51),
  ))
}

@delegate:ResourceContentHash(643346220)
internal val Res.string.gt_review_2: StringResource by lazy {
  StringResource("string:gt_review_2", "gt_review_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 6967, 63),
  ))
}

@delegate:ResourceContentHash(1889758075)
internal val Res.string.gt_review_3: StringResource by lazy {
  StringResource("string:gt_review_3", "gt_review_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7031, 51),
  ))
}

@delegate:ResourceContentHash(-452071300)
internal val Res.string.gt_review_s: StringResource by lazy {
  StringResource("string:gt_review_s", "gt_review_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7083, 51),
  ))
}

/**
 * 27 bytes from 7135, ending on 7161, with gt_scorp_1 following at 7163.
 */
@delegate:ResourceContentHash(-1720064377)
internal val Res.string.gt_review_t: StringResource by lazy {
  StringResource("string:gt_review_t", "gt_review_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7135, 27),
  ))
}

@delegate:ResourceContentHash(998028471)
internal val Res.string.gt_scorp_1: StringResource by lazy {
  StringResource("string:gt_scorp_1", "gt_scorp_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7163, 70),
  ))
}

@delegate:ResourceContentHash(-1542469835)
internal val Res.string.gt_scorp_2: StringResource by lazy {
  StringResource("string:gt_scorp_2", "gt_scorp_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7234, 50),
  ))
}

@delegate:ResourceContentHash(-722676504)
internal val Res.string.gt_scorp_3: StringResource by lazy {
  StringResource("string:gt_scorp_3", "gt_scorp_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7285, 58),
  ))
}

@delegate:ResourceContentHash(-1879145577)
internal val Res.string.gt_scorp_s: StringResource by lazy {
  StringResource("string:gt_scorp_s", "gt_scorp_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7344, 54),
  ))
}

/**
 * At 26 bytes this and gt_write_t are the shortest gt_ records.
 */
@delegate:ResourceContentHash(-667521317)
internal val Res.string.gt_scorp_t: StringResource by lazy {
  StringResource("string:gt_scorp_t", "gt_scorp_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7399, 26),
  ))
}

@delegate:ResourceContentHash(-420308775)
internal val Res.string.gt_write_1: StringResource by lazy {
  StringResource("string:gt_write_1", "gt_write_1", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7426, 62),
  ))
}

@delegate:ResourceContentHash(1926288823)
internal val Res.string.gt_write_2: StringResource by lazy {
  StringResource("string:gt_write_2", "gt_write_2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7489, 54),
  ))
}

@delegate:ResourceContentHash(-1376368360)
internal val Res.string.gt_write_3: StringResource by lazy {
  StringResource("string:gt_write_3", "gt_write_3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7544, 62),
  ))
}

@delegate:ResourceContentHash(2037749262)
internal val Res.string.gt_write_s: StringResource by lazy {
  StringResource("string:gt_write_s", "gt_write_s", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7607, 58),
  ))
}

/**
 * Last of the gt_ entries: it ends on 7691, and guide_download picks up at 7693.
 */
@delegate:ResourceContentHash(-199077522)
internal val Res.string.gt_write_t: StringResource by lazy {
  StringResource("string:gt_write_t", "gt_write_t", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7666, 26),
  ))
}

/**
 * The key prefix changes here, but the byte chain does not restart: offsets keep rising by length
 * plus one across prefixes.
 */
@delegate:ResourceContentHash(-839293246)
internal val Res.string.guide_download: StringResource by lazy {
  StringResource("string:guide_download", "guide_download", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7693, 34),
  ))
}

@delegate:ResourceContentHash(258925971)
internal val Res.string.guide_edition_label: StringResource by lazy {
  StringResource("string:guide_edition_label", "guide_edition_label", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7728, 43),
  ))
}

@delegate:ResourceContentHash(558345074)
internal val Res.string.guide_restore: StringResource by lazy {
  StringResource("string:guide_restore", "guide_restore", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7772, 45),
  ))
}

/**
 * guides_chip_pdf and guides_done are both 27 bytes, at 7818 and 7931. Their annotation values
 * differ.
 */
@delegate:ResourceContentHash(2601157)
internal val Res.string.guides_chip_pdf: StringResource by lazy {
  StringResource("string:guides_chip_pdf", "guides_chip_pdf", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7818, 27),
  ))
}

@delegate:ResourceContentHash(-733787674)
internal val Res.string.guides_chip_py: StringResource by lazy {
  StringResource("string:guides_chip_py", "guides_chip_py", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7846, 42),
  ))
}

@delegate:ResourceContentHash(247279764)
internal val Res.string.guides_chip_sheet: StringResource by lazy {
  StringResource("string:guides_chip_sheet", "guides_chip_sheet", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7889, 41),
  ))
}

@delegate:ResourceContentHash(1507453160)
internal val Res.string.guides_done: StringResource by lazy {
  StringResource("string:guides_done", "guides_done", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7931, 27),
  ))
}

@delegate:ResourceContentHash(-976538222)
internal val Res.string.guides_from: StringResource by lazy {
  StringResource("string:guides_from", "guides_from", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7959, 31),
  ))
}

@delegate:ResourceContentHash(-1389444250)
internal val Res.string.guides_name_ai: StringResource by lazy {
  StringResource("string:guides_name_ai", "guides_name_ai", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 7991, 50),
  ))
}

@delegate:ResourceContentHash(-803344245)
internal val Res.string.guides_name_tax: StringResource by lazy {
  StringResource("string:guides_name_tax", "guides_name_tax", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8042, 51),
  ))
}

/**
 * 103 bytes, from 8094 to 8196, far longer than its neighbours. guides_sub then starts at 8198.
 */
@delegate:ResourceContentHash(1497422126)
internal val Res.string.guides_note: StringResource by lazy {
  StringResource("string:guides_note", "guides_note", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8094, 103),
  ))
}

@delegate:ResourceContentHash(1475648775)
internal val Res.string.guides_sub: StringResource by lazy {
  StringResource("string:guides_sub", "guides_sub", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8198, 98),
  ))
}

@delegate:ResourceContentHash(1232879400)
internal val Res.string.guides_tab_ai: StringResource by lazy {
  StringResource("string:guides_tab_ai", "guides_tab_ai", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8297, 33),
  ))
}

@delegate:ResourceContentHash(-1012179590)
internal val Res.string.guides_tab_tax: StringResource by lazy {
  StringResource("string:guides_tab_tax", "guides_tab_tax", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8331, 34),
  ))
}

@delegate:ResourceContentHash(-2146656738)
internal val Res.string.h3_after: StringResource by lazy {
  StringResource("string:h3_after", "h3_after", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8366, 32),
  ))
}

@delegate:ResourceContentHash(517117382)
internal val Res.string.h3_before: StringResource by lazy {
  StringResource("string:h3_before", "h3_before", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8399, 41),
  ))
}

@delegate:ResourceContentHash(-1815248554)
internal val Res.string.h3_export_all: StringResource by lazy {
  StringResource("string:h3_export_all", "h3_export_all", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8441, 37),
  ))
}

@delegate:ResourceContentHash(356636460)
internal val Res.string.h3_get_now: StringResource by lazy {
  StringResource("string:h3_get_now", "h3_get_now", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8479, 30),
  ))
}

/**
 * 128 bytes, from 8510 to 8637, the third largest record declared here after
 * nv_dialog_forget_all_body at 137 and lf_p2 at 133.
 */
@delegate:ResourceContentHash(912315509)
internal val Res.string.h3_gold_copy: StringResource by lazy {
  StringResource("string:h3_gold_copy", "h3_gold_copy", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8510, 128),
  ))
}

/**
 * h3_hide and h3_show are both 23 bytes, the smallest length declared here, at 8639 and 8750.
 */
@delegate:ResourceContentHash(406147690)
internal val Res.string.h3_hide: StringResource by lazy {
  StringResource("string:h3_hide", "h3_hide", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8639, 23),
  ))
}

@delegate:ResourceContentHash(2140040854)
internal val Res.string.h3_next: StringResource by lazy {
  StringResource("string:h3_next", "h3_next", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8663, 35),
  ))
}

@delegate:ResourceContentHash(1798403965)
internal val Res.string.h3_out: StringResource by lazy {
  StringResource("string:h3_out", "h3_out", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8699, 50),
  ))
}

@delegate:ResourceContentHash(-1964930498)
internal val Res.string.h3_show: StringResource by lazy {
  StringResource("string:h3_show", "h3_show", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8750, 23),
  ))
}

@delegate:ResourceContentHash(-1573467299)
internal val Res.string.h3_view_all: StringResource by lazy {
  StringResource("string:h3_view_all", "h3_view_all", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8774, 31),
  ))
}

@delegate:ResourceContentHash(-1169484873)
internal val Res.string.h3_wait: StringResource by lazy {
  StringResource("string:h3_wait", "h3_wait", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8806, 35),
  ))
}

@delegate:ResourceContentHash(-2122112626)
internal val Res.string.home_learn_more: StringResource by lazy {
  StringResource("string:home_learn_more", "home_learn_more", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8842, 39),
  ))
}

@delegate:ResourceContentHash(1709919528)
internal val Res.string.home_request_ticker: StringResource by lazy {
  StringResource("string:home_request_ticker", "home_request_ticker", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8882, 51),
  ))
}

@delegate:ResourceContentHash(1216581682)
internal val Res.string.home_show_lean: StringResource by lazy {
  StringResource("string:home_show_lean", "home_show_lean", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8934, 42),
  ))
}

@delegate:ResourceContentHash(27010974)
internal val Res.string.home_show_touches: StringResource by lazy {
  StringResource("string:home_show_touches", "home_show_touches", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 8977, 49),
  ))
}

/**
 * 71 bytes from 9027, ending on 9097, and legal_close follows at 9099.
 */
@delegate:ResourceContentHash(-1548282646)
internal val Res.string.keep_one_ticker: StringResource by lazy {
  StringResource("string:keep_one_ticker", "keep_one_ticker", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9027, 71),
  ))
}

/**
 * This annotation value equals the one on lf_close, yet the two properties read different ranges:
 * 27 bytes at 9099 here and 24 bytes at 9318 there. The annotation value does not merge or alias
 * the two entries.
 */
@delegate:ResourceContentHash(111733814)
internal val Res.string.legal_close: StringResource by lazy {
  StringResource("string:legal_close", "legal_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9099, 27),
  ))
}

/**
 * 117 bytes from 9127 to 9243, with lets_talk_paid starting at 9245.
 */
@delegate:ResourceContentHash(-137423142)
internal val Res.string.legal_load_failed: StringResource by lazy {
  StringResource("string:legal_load_failed", "legal_load_failed", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9127, 117),
  ))
}

@delegate:ResourceContentHash(1259925846)
internal val Res.string.lets_talk_paid: StringResource by lazy {
  StringResource("string:lets_talk_paid", "lets_talk_paid", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9245, 38),
  ))
}

/**
 * Shares its annotation value with lf_thanks_cheers, while the byte ranges differ: 33 bytes at
 * 9284 here and 40 bytes at 10309 there.
 */
@delegate:ResourceContentHash(-1704082438)
internal val Res.string.lf_cheers: StringResource by lazy {
  StringResource("string:lf_cheers", "lf_cheers", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9284, 33),
  ))
}

/**
 * Ends on 9341. In the byte file the next record is lf_email_hint at 9343, not lf_email, even
 * though lf_email is declared first.
 */
@delegate:ResourceContentHash(111733814)
internal val Res.string.lf_close: StringResource by lazy {
  StringResource("string:lf_close", "lf_close", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9318, 24),
  ))
}

/**
 * Declaration order and byte order disagree here. lf_email_hint occupies 9343 to 9399, and this
 * record comes after it at 9401. So the previous property's range is no guide to where a
 * property's bytes begin.
 */
@delegate:ResourceContentHash(-215726682)
internal val Res.string.lf_email: StringResource by lazy {
  StringResource("string:lf_email", "lf_email", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9401, 32),
  ))
}

/**
 * Sits before lf_email in the byte file: 9343 plus 57 ends on 9399, leaving byte 9400 before
 * lf_email at 9401.
 */
@delegate:ResourceContentHash(2088206364)
internal val Res.string.lf_email_hint: StringResource by lazy {
  StringResource("string:lf_email_hint", "lf_email_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9343, 57),
  ))
}

/**
 * Same inversion as the email pair: lf_feedback_hint fills 9434 to 9513, and this record starts at
 * 9515.
 */
@delegate:ResourceContentHash(696188425)
internal val Res.string.lf_feedback: StringResource by lazy {
  StringResource("string:lf_feedback", "lf_feedback", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9515, 39),
  ))
}

/**
 * 80 bytes from 9434. It ends on 9513, so lf_feedback, declared just above, follows it in the byte
 * file.
 */
@delegate:ResourceContentHash(1803982161)
internal val Res.string.lf_feedback_hint: StringResource by lazy {
  StringResource("string:lf_feedback_hint", "lf_feedback_hint", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9434, 80),
  ))
}

@delegate:ResourceContentHash(1798742855)
internal val Res.string.lf_message: StringResource by lazy {
  StringResource("string:lf_message", "lf_message", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9555, 34),
  ))
}

@delegate:ResourceContentHash(-93094212)
internal val Res.string.lf_no_thanks: StringResource by lazy {
  StringResource("string:lf_no_thanks", "lf_no_thanks", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9590, 32),
  ))
}

@delegate:ResourceContentHash(-1113098742)
internal val Res.string.lf_not_sent: StringResource by lazy {
  StringResource("string:lf_not_sent", "lf_not_sent", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9623, 79),
  ))
}

@delegate:ResourceContentHash(502952500)
internal val Res.string.lf_p1_bold: StringResource by lazy {
  StringResource("string:lf_p1_bold", "lf_p1_bold", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9703, 34),
  ))
}

@delegate:ResourceContentHash(331404241)
internal val Res.string.lf_p1_rest: StringResource by lazy {
  StringResource("string:lf_p1_rest", "lf_p1_rest", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9738, 110),
  ))
}

/**
 * 133 bytes, from 9849 to 9981, the longest of the lf_ records. lf_p3 follows at 9983.
 */
@delegate:ResourceContentHash(-1374752185)
internal val Res.string.lf_p2: StringResource by lazy {
  StringResource("string:lf_p2", "lf_p2", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9849, 133),
  ))
}

@delegate:ResourceContentHash(1203655352)
internal val Res.string.lf_p3: StringResource by lazy {
  StringResource("string:lf_p3", "lf_p3", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 9983, 101),
  ))
}

@delegate:ResourceContentHash(1889441698)
internal val Res.string.lf_p4: StringResource by lazy {
  StringResource("string:lf_p4", "lf_p4", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10085, 61),
  ))
}

@delegate:ResourceContentHash(-1626314567)
internal val Res.string.lf_photo_desc: StringResource by lazy {
  StringResource("string:lf_photo_desc", "lf_photo_desc", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10147, 37),
  ))
}

@delegate:ResourceContentHash(-1220426160)
internal val Res.string.lf_push_body: StringResource by lazy {
  StringResource("string:lf_push_body", "lf_push_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10185, 84),
  ))
}

@delegate:ResourceContentHash(1528552437)
internal val Res.string.lf_screenshots: StringResource by lazy {
  StringResource("string:lf_screenshots", "lf_screenshots", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10270, 38),
  ))
}

/**
 * Second entry with the annotation value also used by lf_cheers; it reads 40 bytes starting at
 * 10309.
 */
@delegate:ResourceContentHash(-1704082438)
internal val Res.string.lf_thanks_cheers: StringResource by lazy {
  StringResource("string:lf_thanks_cheers", "lf_thanks_cheers", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10309, 40),
  ))
}

@delegate:ResourceContentHash(-564278298)
internal val Res.string.lf_thanks_text: StringResource by lazy {
  StringResource("string:lf_thanks_text", "lf_thanks_text", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10350, 110),
  ))
}

@delegate:ResourceContentHash(1883597762)
internal val Res.string.lf_thanks_title: StringResource by lazy {
  StringResource("string:lf_thanks_title", "lf_thanks_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10461, 39),
  ))
}

@delegate:ResourceContentHash(-1751915982)
internal val Res.string.lf_title: StringResource by lazy {
  StringResource("string:lf_title", "lf_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10501, 60),
  ))
}

@delegate:ResourceContentHash(-586050058)
internal val Res.string.loading_generic: StringResource by lazy {
  StringResource("string:loading_generic", "loading_generic", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10562, 39),
  ))
}

@delegate:ResourceContentHash(702911161)
internal val Res.string.nv_bear: StringResource by lazy {
  StringResource("string:nv_bear", "nv_bear", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10602, 31),
  ))
}

@delegate:ResourceContentHash(-1581377920)
internal val Res.string.nv_bull: StringResource by lazy {
  StringResource("string:nv_bull", "nv_bull", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10634, 31),
  ))
}

/**
 * Another pair stored in the reverse of declaration order: nv_busiest_row covers 10666 to 10707,
 * and this record starts at 10709.
 */
@delegate:ResourceContentHash(-1827152207)
internal val Res.string.nv_busiest: StringResource by lazy {
  StringResource("string:nv_busiest", "nv_busiest", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10709, 38),
  ))
}

/**
 * 42 bytes from 10666. It is the one that comes right after nv_bull, which ends on 10664.
 */
@delegate:ResourceContentHash(1857385888)
internal val Res.string.nv_busiest_row: StringResource by lazy {
  StringResource("string:nv_busiest_row", "nv_busiest_row", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10666, 42),
  ))
}

/**
 * 137 bytes, from 10748 to 10884, the largest length declared here.
 */
@delegate:ResourceContentHash(-308338639)
internal val Res.string.nv_dialog_forget_all_body: StringResource by lazy {
  StringResource("string:nv_dialog_forget_all_body", "nv_dialog_forget_all_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10748, 137),
  ))
}

@delegate:ResourceContentHash(-2085925817)
internal val Res.string.nv_dialog_show_again_all_body: StringResource by lazy {
  StringResource("string:nv_dialog_show_again_all_body", "nv_dialog_show_again_all_body", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10886, 109),
  ))
}

@delegate:ResourceContentHash(1998203717)
internal val Res.string.nv_dialog_show_all_title: StringResource by lazy {
  StringResource("string:nv_dialog_show_all_title", "nv_dialog_show_all_title", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 10996, 56),
  ))
}

/**
 * Highest offset declared here: 31 bytes from 11053, so its last byte is 11083.
 */
@delegate:ResourceContentHash(256817883)
internal val Res.string.nv_edit_fav: StringResource by lazy {
  StringResource("string:nv_edit_fav", "nv_edit_fav", setOf(
    ResourceItem(setOf(), "${MD}values/strings_desktop.main.cvr", 11053, 31),
  ))
}

/**
 * Runs each put in sequence. Reading each Res.string property inside the call runs its lazy
 * initializer, so one call builds every StringResource declared above instead of leaving each to
 * be built on first use. The map is changed in place and nothing is returned.
 */
@InternalResourceApi
internal fun _collectMainString4Resources(map: MutableMap<String, StringResource>) {
  // Each string key must match the second StringResource argument of the property beside it. A
  // typo would register the resource under a different name, while the property itself would still
  // work.
  map.put("gt_connect_s", Res.string.gt_connect_s)
  map.put("gt_connect_t", Res.string.gt_connect_t)
  map.put("gt_dates_1", Res.string.gt_dates_1)
  map.put("gt_dates_2", Res.string.gt_dates_2)
  map.put("gt_dates_3", Res.string.gt_dates_3)
  map.put("gt_dates_s", Res.string.gt_dates_s)
  map.put("gt_dates_t", Res.string.gt_dates_t)
  map.put("gt_irs_1", Res.string.gt_irs_1)
  map.put("gt_irs_2", Res.string.gt_irs_2)
  map.put("gt_irs_3", Res.string.gt_irs_3)
  map.put("gt_irs_s", Res.string.gt_irs_s)
  map.put("gt_irs_t", Res.string.gt_irs_t)
  map.put("gt_mtm_1", Res.string.gt_mtm_1)
  map.put("gt_mtm_2", Res.string.gt_mtm_2)
  map.put("gt_mtm_3", Res.string.gt_mtm_3)
  map.put("gt_mtm_s", Res.string.gt_mtm_s)
  map.put("gt_mtm_t", Res.string.gt_mtm_t)
  map.put("gt_paper_1", Res.string.gt_paper_1)
  map.put("gt_paper_2", Res.string.gt_paper_2)
  map.put("gt_paper_3", Res.string.gt_paper_3)
  map.put("gt_paper_s", Res.string.gt_paper_s)
  map.put("gt_paper_t", Res.string.gt_paper_t)
  map.put("gt_review_1", Res.string.gt_review_1)
  map.put("gt_review_2", Res.string.gt_review_2)
  map.put("gt_review_3", Res.string.gt_review_3)
  map.put("gt_review_s", Res.string.gt_review_s)
  map.put("gt_review_t", Res.string.gt_review_t)
  map.put("gt_scorp_1", Res.string.gt_scorp_1)
  map.put("gt_scorp_2", Res.string.gt_scorp_2)
  map.put("gt_scorp_3", Res.string.gt_scorp_3)
  map.put("gt_scorp_s", Res.string.gt_scorp_s)
  map.put("gt_scorp_t", Res.string.gt_scorp_t)
  map.put("gt_write_1", Res.string.gt_write_1)
  map.put("gt_write_2", Res.string.gt_write_2)
  map.put("gt_write_3", Res.string.gt_write_3)
  map.put("gt_write_s", Res.string.gt_write_s)
  map.put("gt_write_t", Res.string.gt_write_t)
  // Puts follow the property declaration order, so the key prefix moves from gt_ to guide_ here
  // just as the declarations do.
  map.put("guide_download", Res.string.guide_download)
  map.put("guide_edition_label", Res.string.guide_edition_label)
  map.put("guide_restore", Res.string.guide_restore)
  map.put("guides_chip_pdf", Res.string.guides_chip_pdf)
  map.put("guides_chip_py", Res.string.guides_chip_py)
  map.put("guides_chip_sheet", Res.string.guides_chip_sheet)
  map.put("guides_done", Res.string.guides_done)
  map.put("guides_from", Res.string.guides_from)
  map.put("guides_name_ai", Res.string.guides_name_ai)
  map.put("guides_name_tax", Res.string.guides_name_tax)
  map.put("guides_note", Res.string.guides_note)
  map.put("guides_sub", Res.string.guides_sub)
  map.put("guides_tab_ai", Res.string.guides_tab_ai)
  map.put("guides_tab_tax", Res.string.guides_tab_tax)
  // put overwrites any value already stored under the same key. Running this function twice on one
  // map leaves the same hundred entries, with each property's single lazily created object under
  // its key.
  map.put("h3_after", Res.string.h3_after)
  map.put("h3_before", Res.string.h3_before)
  map.put("h3_export_all", Res.string.h3_export_all)
  map.put("h3_get_now", Res.string.h3_get_now)
  map.put("h3_gold_copy", Res.string.h3_gold_copy)
  map.put("h3_hide", Res.string.h3_hide)
  map.put("h3_next", Res.string.h3_next)
  map.put("h3_out", Res.string.h3_out)
  map.put("h3_show", Res.string.h3_show)
  map.put("h3_view_all", Res.string.h3_view_all)
  map.put("h3_wait", Res.string.h3_wait)
  map.put("home_learn_more", Res.string.home_learn_more)
  map.put("home_request_ticker", Res.string.home_request_ticker)
  map.put("home_show_lean", Res.string.home_show_lean)
  map.put("home_show_touches", Res.string.home_show_touches)
  map.put("keep_one_ticker", Res.string.keep_one_ticker)
  map.put("legal_close", Res.string.legal_close)
  map.put("legal_load_failed", Res.string.legal_load_failed)
  map.put("lets_talk_paid", Res.string.lets_talk_paid)
  map.put("lf_cheers", Res.string.lf_cheers)
  map.put("lf_close", Res.string.lf_close)
  // Registered before lf_email_hint even though its bytes come later. Map keys are independent of
  // byte offsets.
  map.put("lf_email", Res.string.lf_email)
  map.put("lf_email_hint", Res.string.lf_email_hint)
  map.put("lf_feedback", Res.string.lf_feedback)
  map.put("lf_feedback_hint", Res.string.lf_feedback_hint)
  map.put("lf_message", Res.string.lf_message)
  map.put("lf_no_thanks", Res.string.lf_no_thanks)
  map.put("lf_not_sent", Res.string.lf_not_sent)
  map.put("lf_p1_bold", Res.string.lf_p1_bold)
  map.put("lf_p1_rest", Res.string.lf_p1_rest)
  map.put("lf_p2", Res.string.lf_p2)
  map.put("lf_p3", Res.string.lf_p3)
  map.put("lf_p4", Res.string.lf_p4)
  map.put("lf_photo_desc", Res.string.lf_photo_desc)
  map.put("lf_push_body", Res.string.lf_push_body)
  map.put("lf_screenshots", Res.string.lf_screenshots)
  map.put("lf_thanks_cheers", Res.string.lf_thanks_cheers)
  map.put("lf_thanks_text", Res.string.lf_thanks_text)
  map.put("lf_thanks_title", Res.string.lf_thanks_title)
  map.put("lf_title", Res.string.lf_title)
  map.put("loading_generic", Res.string.loading_generic)
  // Lazy creation holds here too: if nv_bear was already read elsewhere, put stores that same
  // existing object.
  map.put("nv_bear", Res.string.nv_bear)
  map.put("nv_bull", Res.string.nv_bull)
  map.put("nv_busiest", Res.string.nv_busiest)
  map.put("nv_busiest_row", Res.string.nv_busiest_row)
  map.put("nv_dialog_forget_all_body", Res.string.nv_dialog_forget_all_body)
  map.put("nv_dialog_show_again_all_body", Res.string.nv_dialog_show_again_all_body)
  map.put("nv_dialog_show_all_title", Res.string.nv_dialog_show_all_title)
  // Final put. After it returns the map holds exactly the hundred keys declared above, plus any
  // entries the caller placed there beforehand under other keys.
  map.put("nv_edit_fav", Res.string.nv_edit_fav)
}
