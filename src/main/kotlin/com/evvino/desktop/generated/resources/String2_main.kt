/*
 * Declares lazily built StringResource handles for a run of string keys, plus a function that puts
 * all of them into a map the caller supplies. Each key has a private Lazy delegate whose block
 * builds one StringResource pointing at a byte range in one of two .cvr files under the MD prefix.
 * An internal extension property on Res.string reads through that delegate. Nothing is built until
 * a property is first read; after that, every read returns the same cached instance.
 * _collectMainString2Resources reads every property, so one call forces all 85 delegates and fills
 * the map by key. The file-level opt-in lets these declarations use constructors marked
 * InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix for every ResourceItem path below; each path appends values/ and one of two file names,
 * so moving the resource directory means changing only this constant. Being a private const val,
 * it is inlined at each use and not visible outside this file.
 */
private const val MD: String = "composeResources/com.evvino.desktop.generated.resources/"

/**
 * pf_version reads 50 bytes from offset 6227 of strings_proflow, so its last byte is 6276.
 * pf_website starts at 6278, leaving one byte between the two ranges. The same one-byte spacing
 * holds across the neighbouring entries, so changing one size without shifting later offsets would
 * make reads overlap.
 */
@org.jetbrains.compose.resources.ResourceContentHash(869137198)
private val pf_version_delegate: Lazy<StringResource> = lazy {
      // lazy runs this block once, on the first read of the property, in Kotlin's default
      // synchronized mode. Concurrent first reads therefore still produce a single instance, which
      // every later read shares.
      StringResource(
      id = "string:pf_version", 
      key = "pf_version", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6227, 
              50
          )), 
      )
  }

/**
 * Reading Res.string.pf_version calls getValue on the Lazy delegate, which builds the resource on
 * the first read and returns the stored one afterwards. The property is internal, so code outside
 * this module reaches the resource only through the map filled by _collectMainString2Resources.
 */
internal val Res.string.pf_version: StringResource by pf_version_delegate


/**
 * pf_version_n has the lowest proflow offset declared here: 36 bytes from 6190, ending at byte
 * 6225. pf_version, whose key sorts before it, starts at 6227. Storage order and key order are
 * therefore independent, and offsets must never be inferred from alphabetical position.
 */
@org.jetbrains.compose.resources.ResourceContentHash(107216467)
private val pf_version_n_delegate: Lazy<StringResource> = lazy {
      // The id is the key prefixed with "string:", here string:pf_version_n. The key must match
      // the map key used for it in _collectMainString2Resources, or a lookup by name finds a
      // different or missing entry.
      StringResource(
      id = "string:pf_version_n", 
      key = "pf_version_n", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6190, 
              36
          )), 
      )
  }

/**
 * This property and the map entry for pf_version_n return the same object, because both go through
 * pf_version_n_delegate.
 */
internal val Res.string.pf_version_n: StringResource by pf_version_n_delegate


/**
 * pf_website covers 38 bytes from 6278, so it ends at 6315 and pf_welcome_guide begins at 6317.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1362800235)
private val pf_website_delegate: Lazy<StringResource> = lazy {
      // The items set holds one ResourceItem with an empty qualifier set. Lookup therefore has
      // only this entry to return, whatever locale or theme is active.
      StringResource(
      id = "string:pf_website", 
      key = "pf_website", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6278, 
              38
          )), 
      )
  }

internal val Res.string.pf_website: StringResource by pf_website_delegate


/**
 * pf_welcome_guide covers 44 bytes from 6317, ending at 6360. The next proflow entry,
 * pf_whats_new, begins at 6362.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1935867371)
private val pf_welcome_guide_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_welcome_guide", 
      key = "pf_welcome_guide", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6317, 
              44
          )), 
      )
  }

internal val Res.string.pf_welcome_guide: StringResource by pf_welcome_guide_delegate


/**
 * pf_whats_new covers 36 bytes from 6362, ending at 6397. pf_wn_alerts follows at 6399.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1267863991)
private val pf_whats_new_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_whats_new", 
      key = "pf_whats_new", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6362, 
              36
          )), 
      )
  }

internal val Res.string.pf_whats_new: StringResource by pf_whats_new_delegate


/**
 * pf_wn_alerts reads 88 bytes from 6399, so its last byte is 6486 and pf_wn_guides starts at 6488.
 * The two entries share a length of 88 but not an offset.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1895599653)
private val pf_wn_alerts_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_wn_alerts", 
      key = "pf_wn_alerts", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6399, 
              88
          )), 
      )
  }

internal val Res.string.pf_wn_alerts: StringResource by pf_wn_alerts_delegate


/**
 * pf_wn_guides occupies 6488 through 6575, and pf_wn_levels starts at 6577.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1700340452)
private val pf_wn_guides_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_wn_guides", 
      key = "pf_wn_guides", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6488, 
              88
          )), 
      )
  }

internal val Res.string.pf_wn_guides: StringResource by pf_wn_guides_delegate


/**
 * pf_wn_levels reads 92 bytes from 6577, ending at 6668. pf_wn_pro follows at 6670.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-734266238)
private val pf_wn_levels_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_wn_levels", 
      key = "pf_wn_levels", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6577, 
              92
          )), 
      )
  }

internal val Res.string.pf_wn_levels: StringResource by pf_wn_levels_delegate


/**
 * pf_wn_pro has the largest proflow size here at 101 bytes: 6670 through 6770. pf_wn_sync begins
 * at 6772.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1734783294)
private val pf_wn_pro_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_wn_pro", 
      key = "pf_wn_pro", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6670, 
              101
          )), 
      )
  }

internal val Res.string.pf_wn_pro: StringResource by pf_wn_pro_delegate


/**
 * pf_wn_sync ends at 6817 (6772 + 46 - 1). The next proflow range belongs to unlock_reason at
 * 6819, not to a pf_ key, so the proflow entries continue near the bottom of this file.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2111383566)
private val pf_wn_sync_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pf_wn_sync", 
      key = "pf_wn_sync", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6772, 
              46
          )), 
      )
  }

internal val Res.string.pf_wn_sync: StringResource by pf_wn_sync_delegate


/**
 * pick_markets is the first entry here read from strings.main rather than strings_proflow: 44
 * bytes from 6550, ending at 6593. Its offsets overlap numerically with the proflow ones, so an
 * offset only means something together with the path beside it.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1757715450)
private val pick_markets_delegate: Lazy<StringResource> = lazy {
      // Only the file name in the path differs between the two groups of entries. Editing an
      // offset without checking which file it belongs to would read bytes from the wrong file.
      StringResource(
      id = "string:pick_markets", 
      key = "pick_markets", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6550, 
              44
          )), 
      )
  }

internal val Res.string.pick_markets: StringResource by pick_markets_delegate


/**
 * plan sorts before plan_all_markets, yet its 20 bytes start at 6837, right after plans_note ends
 * at 6835 (6682 + 154 - 1). This is another case where key order and storage order differ.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-62160217)
private val plan_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:plan", 
      key = "plan", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6837, 
              20
          )), 
      )
  }

internal val Res.string.plan: StringResource by plan_delegate


/**
 * plan_all_markets covers 48 bytes from 6595: it starts one byte past the end of pick_markets at
 * 6593 and ends at 6642. plan_some_markets follows at 6644.
 */
@org.jetbrains.compose.resources.ResourceContentHash(862524888)
private val plan_all_markets_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:plan_all_markets", 
      key = "plan_all_markets", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6595, 
              48
          )), 
      )
  }

internal val Res.string.plan_all_markets: StringResource by plan_all_markets_delegate


/**
 * plan_some_markets covers 37 bytes from 6644, ending at 6680. plans_note begins at 6682.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-2026893873)
private val plan_some_markets_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:plan_some_markets", 
      key = "plan_some_markets", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6644, 
              37
          )), 
      )
  }

internal val Res.string.plan_some_markets: StringResource by plan_some_markets_delegate


/**
 * plans_note is one of the longer entries at 154 bytes, spanning 6682 to 6835.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1173837534)
private val plans_note_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:plans_note", 
      key = "plans_note", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6682, 
              154
          )), 
      )
  }

internal val Res.string.plans_note: StringResource by plans_note_delegate


/**
 * privacy covers 27 bytes from 6858, ending at 6884. It starts just after plan's last byte at 6856
 * (6837 + 20 - 1).
 */
@org.jetbrains.compose.resources.ResourceContentHash(-2131866606)
private val privacy_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:privacy", 
      key = "privacy", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6858, 
              27
          )), 
      )
  }

internal val Res.string.privacy: StringResource by privacy_delegate


/**
 * pro_alerts_for covers 38 bytes from 6886, ending at 6923. pro_full_name follows at 6925.
 */
@org.jetbrains.compose.resources.ResourceContentHash(794966187)
private val pro_alerts_for_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pro_alerts_for", 
      key = "pro_alerts_for", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6886, 
              38
          )), 
      )
  }

internal val Res.string.pro_alerts_for: StringResource by pro_alerts_for_delegate


/**
 * pro_full_name covers 53 bytes from 6925, ending at 6977, and pro_name begins at 6979.
 */
@org.jetbrains.compose.resources.ResourceContentHash(873510803)
private val pro_full_name_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pro_full_name", 
      key = "pro_full_name", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6925, 
              53
          )), 
      )
  }

internal val Res.string.pro_full_name: StringResource by pro_full_name_delegate


/**
 * pro_name covers 20 bytes from 6979, ending at 6998. read_report starts at 7000.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2603839)
private val pro_name_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:pro_name", 
      key = "pro_name", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              6979, 
              20
          )), 
      )
  }

internal val Res.string.pro_name: StringResource by pro_name_delegate


/**
 * read_report covers 63 bytes from 7000 through 7062. region_americas follows at 7064.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-623130239)
private val read_report_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:read_report", 
      key = "read_report", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7000, 
              63
          )), 
      )
  }

internal val Res.string.read_report: StringResource by read_report_delegate


/**
 * The three region entries are stored back to back: americas 7064–7098, asia 7100–7126, europe
 * 7128–7156.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-935196072)
private val region_americas_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:region_americas", 
      key = "region_americas", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7064, 
              35
          )), 
      )
  }

internal val Res.string.region_americas: StringResource by region_americas_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-1731099007)
private val region_asia_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:region_asia", 
      key = "region_asia", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7100, 
              27
          )), 
      )
  }

internal val Res.string.region_asia: StringResource by region_asia_delegate


@org.jetbrains.compose.resources.ResourceContentHash(249295716)
private val region_europe_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:region_europe", 
      key = "region_europe", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7128, 
              29
          )), 
      )
  }

internal val Res.string.region_europe: StringResource by region_europe_delegate


/**
 * remove_named covers 36 bytes from 7158, ending at 7193. scope_favorites begins at 7195.
 */
@org.jetbrains.compose.resources.ResourceContentHash(893261028)
private val remove_named_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:remove_named", 
      key = "remove_named", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7158, 
              36
          )), 
      )
  }

internal val Res.string.remove_named: StringResource by remove_named_delegate


/**
 * scope_favorites covers 43 bytes from 7195, ending at 7237. scope_pro starts at 7239.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-511859625)
private val scope_favorites_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:scope_favorites", 
      key = "scope_favorites", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7195, 
              43
          )), 
      )
  }

internal val Res.string.scope_favorites: StringResource by scope_favorites_delegate


/**
 * scope_pro covers 49 bytes from 7239 through 7287.
 */
@org.jetbrains.compose.resources.ResourceContentHash(669077682)
private val scope_pro_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:scope_pro", 
      key = "scope_pro", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7239, 
              49
          )), 
      )
  }

internal val Res.string.scope_pro: StringResource by scope_pro_delegate


/**
 * see_plans covers 45 bytes from 7289, ending at 7333. see_what_i_build begins at 7335.
 */
@org.jetbrains.compose.resources.ResourceContentHash(838152839)
private val see_plans_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:see_plans", 
      key = "see_plans", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7289, 
              45
          )), 
      )
  }

internal val Res.string.see_plans: StringResource by see_plans_delegate


/**
 * see_what_i_build covers 48 bytes from 7335, ending at 7382. send follows at 7384.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-316559462)
private val see_what_i_build_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:see_what_i_build", 
      key = "see_what_i_build", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7335, 
              48
          )), 
      )
  }

internal val Res.string.see_what_i_build: StringResource by see_what_i_build_delegate


/**
 * send covers 20 bytes from 7384, ending at 7403. sign_in_finish_in_browser follows at 7405.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1813438755)
private val send_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:send", 
      key = "send", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7384, 
              20
          )), 
      )
  }

internal val Res.string.send: StringResource by send_delegate


/**
 * sign_in is the shortest key of its group but is stored last of them. Its 27 bytes start at 8037,
 * one byte past the end of sign_in_with at 8035 (7952 + 84 - 1), and end at 8063, just before
 * sign_out at 8065.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1420030169)
private val sign_in_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in", 
      key = "sign_in", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8037, 
              27
          )), 
      )
  }

/**
 * As with every property here, this read forces sign_in_delegate and afterwards returns the cached
 * StringResource.
 */
internal val Res.string.sign_in: StringResource by sign_in_delegate


/**
 * sign_in_finish_in_browser covers 77 bytes from 7405, ending at 7481. sign_in_not_finished begins
 * at 7483.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1374260770)
private val sign_in_finish_in_browser_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_finish_in_browser", 
      key = "sign_in_finish_in_browser", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7405, 
              77
          )), 
      )
  }

internal val Res.string.sign_in_finish_in_browser: StringResource by sign_in_finish_in_browser_delegate


/**
 * sign_in_not_finished covers 76 bytes from 7483 through 7558.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-844271414)
private val sign_in_not_finished_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_not_finished", 
      key = "sign_in_not_finished", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7483, 
              76
          )), 
      )
  }

internal val Res.string.sign_in_not_finished: StringResource by sign_in_not_finished_delegate


/**
 * sign_in_page_done covers 129 bytes from 7560, ending at 7688. sign_in_page_failed starts at
 * 7690.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2008448474)
private val sign_in_page_done_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_page_done", 
      key = "sign_in_page_done", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7560, 
              129
          )), 
      )
  }

internal val Res.string.sign_in_page_done: StringResource by sign_in_page_done_delegate


/**
 * sign_in_page_failed covers 127 bytes from 7690, ending at 7816. sign_in_pitch follows at 7818.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-468427306)
private val sign_in_page_failed_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_page_failed", 
      key = "sign_in_page_failed", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7690, 
              127
          )), 
      )
  }

internal val Res.string.sign_in_page_failed: StringResource by sign_in_page_failed_delegate


/**
 * sign_in_pitch covers 89 bytes from 7818, ending at 7906. sign_in_to_sync starts at 7908.
 */
@org.jetbrains.compose.resources.ResourceContentHash(221844664)
private val sign_in_pitch_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_pitch", 
      key = "sign_in_pitch", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7818, 
              89
          )), 
      )
  }

internal val Res.string.sign_in_pitch: StringResource by sign_in_pitch_delegate


/**
 * sign_in_to_sync covers 43 bytes from 7908, ending at 7950.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2080404063)
private val sign_in_to_sync_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_to_sync", 
      key = "sign_in_to_sync", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7908, 
              43
          )), 
      )
  }

internal val Res.string.sign_in_to_sync: StringResource by sign_in_to_sync_delegate


/**
 * sign_in_with covers 84 bytes from 7952 to 8035. It is the entry that sign_in follows in storage.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1611195334)
private val sign_in_with_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_in_with", 
      key = "sign_in_with", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              7952, 
              84
          )), 
      )
  }

internal val Res.string.sign_in_with: StringResource by sign_in_with_delegate


/**
 * sign_out covers 28 bytes from 8065, ending at 8092. The signal entries start at 8094.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1425617082)
private val sign_out_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sign_out", 
      key = "sign_out", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8065, 
              28
          )), 
      )
  }

internal val Res.string.sign_out: StringResource by sign_out_delegate


/**
 * The three signal entries run consecutively: long 8094–8128, short 8130–8169, sidelined
 * 8171–8206.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-600505582)
private val signal_long_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:signal_long", 
      key = "signal_long", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8094, 
              35
          )), 
      )
  }

internal val Res.string.signal_long: StringResource by signal_long_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-378095533)
private val signal_short_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:signal_short", 
      key = "signal_short", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8130, 
              40
          )), 
      )
  }

internal val Res.string.signal_short: StringResource by signal_short_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-54338159)
private val signal_sidelined_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:signal_sidelined", 
      key = "signal_sidelined", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8171, 
              36
          )), 
      )
  }

internal val Res.string.signal_sidelined: StringResource by signal_sidelined_delegate


/**
 * signed_in_as covers 36 bytes from 8208, ending at 8243.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1564625704)
private val signed_in_as_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:signed_in_as", 
      key = "signed_in_as", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8208, 
              36
          )), 
      )
  }

internal val Res.string.signed_in_as: StringResource by signed_in_as_delegate


/**
 * The four status entries are contiguous apart from the one-byte spacing: free_in 8245–8282,
 * free_now 8284–8318, next_soon 8320–8355, ready 8357–8384.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-2055193979)
private val status_free_in_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:status_free_in", 
      key = "status_free_in", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8245, 
              38
          )), 
      )
  }

internal val Res.string.status_free_in: StringResource by status_free_in_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-1101907403)
private val status_free_now_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:status_free_now", 
      key = "status_free_now", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8284, 
              35
          )), 
      )
  }

internal val Res.string.status_free_now: StringResource by status_free_now_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-34057990)
private val status_next_soon_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:status_next_soon", 
      key = "status_next_soon", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8320, 
              36
          )), 
      )
  }

internal val Res.string.status_next_soon: StringResource by status_next_soon_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-1670416534)
private val status_ready_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:status_ready", 
      key = "status_ready", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8357, 
              28
          )), 
      )
  }

internal val Res.string.status_ready: StringResource by status_ready_delegate


/**
 * The style entries follow the same pattern: cards 8386–8412, chart_list 8414–8457, list
 * 8459–8484.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1317200398)
private val style_cards_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:style_cards", 
      key = "style_cards", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8386, 
              27
          )), 
      )
  }

internal val Res.string.style_cards: StringResource by style_cards_delegate


@org.jetbrains.compose.resources.ResourceContentHash(671470591)
private val style_chart_list_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:style_chart_list", 
      key = "style_chart_list", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8414, 
              44
          )), 
      )
  }

internal val Res.string.style_chart_list: StringResource by style_chart_list_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-2131873922)
private val style_list_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:style_list", 
      key = "style_list", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8459, 
              26
          )), 
      )
  }

internal val Res.string.style_list: StringResource by style_list_delegate


/**
 * sync_across_devices covers 55 bytes from 8486, ending at 8540. sync_devices begins at 8542.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2111383566)
private val sync_across_devices_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sync_across_devices", 
      key = "sync_across_devices", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8486, 
              55
          )), 
      )
  }

internal val Res.string.sync_across_devices: StringResource by sync_across_devices_delegate


/**
 * sync_devices covers 36 bytes from 8542, ending at 8577.
 */
@org.jetbrains.compose.resources.ResourceContentHash(901929875)
private val sync_devices_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sync_devices", 
      key = "sync_devices", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8542, 
              36
          )), 
      )
  }

internal val Res.string.sync_devices: StringResource by sync_devices_delegate


/**
 * sync_footer covers 107 bytes from 8579, ending at 8685. sync_not_yet follows at 8687.
 */
@org.jetbrains.compose.resources.ResourceContentHash(813285019)
private val sync_footer_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sync_footer", 
      key = "sync_footer", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8579, 
              107
          )), 
      )
  }

internal val Res.string.sync_footer: StringResource by sync_footer_delegate


/**
 * sync_not_yet covers 88 bytes from 8687 through 8774.
 */
@org.jetbrains.compose.resources.ResourceContentHash(844614640)
private val sync_not_yet_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sync_not_yet", 
      key = "sync_not_yet", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8687, 
              88
          )), 
      )
  }

internal val Res.string.sync_not_yet: StringResource by sync_not_yet_delegate


/**
 * sync_off covers 20 bytes from 8776, ending at 8795. sync_on starts at 8797.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2553393)
private val sync_off_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sync_off", 
      key = "sync_off", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8776, 
              20
          )), 
      )
  }

internal val Res.string.sync_off: StringResource by sync_off_delegate


/**
 * sync_on covers 19 bytes from 8797, ending at 8815. This is the smallest size in the file;
 * tab_account starts right after it at 8817.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2552167)
private val sync_on_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:sync_on", 
      key = "sync_on", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8797, 
              19
          )), 
      )
  }

internal val Res.string.sync_on: StringResource by sync_on_delegate


/**
 * The four tab entries are stored consecutively: account 8817–8847, alerts 8849–8874, home
 * 8876–8899, markets 8901–8931.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2128440428)
private val tab_account_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tab_account", 
      key = "tab_account", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8817, 
              31
          )), 
      )
  }

internal val Res.string.tab_account: StringResource by tab_account_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-1419545939)
private val tab_alerts_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tab_alerts", 
      key = "tab_alerts", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8849, 
              26
          )), 
      )
  }

internal val Res.string.tab_alerts: StringResource by tab_alerts_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-1045627322)
private val tab_home_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tab_home", 
      key = "tab_home", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8876, 
              24
          )), 
      )
  }

internal val Res.string.tab_home: StringResource by tab_home_delegate


@org.jetbrains.compose.resources.ResourceContentHash(1196290197)
private val tab_markets_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tab_markets", 
      key = "tab_markets", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8901, 
              31
          )), 
      )
  }

internal val Res.string.tab_markets: StringResource by tab_markets_delegate


/**
 * terms covers 21 bytes from 8933, ending at 8953. topic_consulting starts at 8955.
 */
@org.jetbrains.compose.resources.ResourceContentHash(722944922)
private val terms_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:terms", 
      key = "terms", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8933, 
              21
          )), 
      )
  }

internal val Res.string.terms: StringResource by terms_delegate


/**
 * The topic entries run consulting 8955–8994, feedback 8996–9029, help 9031–9060.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-2052520301)
private val topic_consulting_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:topic_consulting", 
      key = "topic_consulting", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8955, 
              40
          )), 
      )
  }

internal val Res.string.topic_consulting: StringResource by topic_consulting_delegate


@org.jetbrains.compose.resources.ResourceContentHash(788498463)
private val topic_feedback_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:topic_feedback", 
      key = "topic_feedback", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              8996, 
              34
          )), 
      )
  }

internal val Res.string.topic_feedback: StringResource by topic_feedback_delegate


@org.jetbrains.compose.resources.ResourceContentHash(-2026286784)
private val topic_help_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:topic_help", 
      key = "topic_help", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9031, 
              30
          )), 
      )
  }

internal val Res.string.topic_help: StringResource by topic_help_delegate


/**
 * The tray entries run open 9062–9110, quit 9112–9136, tooltip 9138–9189.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-66090710)
private val tray_open_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tray_open", 
      key = "tray_open", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9062, 
              49
          )), 
      )
  }

internal val Res.string.tray_open: StringResource by tray_open_delegate


@org.jetbrains.compose.resources.ResourceContentHash(1174520570)
private val tray_quit_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tray_quit", 
      key = "tray_quit", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9112, 
              25
          )), 
      )
  }

internal val Res.string.tray_quit: StringResource by tray_quit_delegate


@org.jetbrains.compose.resources.ResourceContentHash(544223610)
private val tray_tooltip_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:tray_tooltip", 
      key = "tray_tooltip", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9138, 
              52
          )), 
      )
  }

internal val Res.string.tray_tooltip: StringResource by tray_tooltip_delegate


/**
 * try_again covers 29 bytes from 9191, ending at 9219. The strings.main sequence then continues
 * with update_downloading at 9221.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1910449398)
private val try_again_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:try_again", 
      key = "try_again", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9191, 
              29
          )), 
      )
  }

internal val Res.string.try_again: StringResource by try_again_delegate


/**
 * unlock reads from strings_proflow, not strings.main. Its 22 bytes start at 6877, just after
 * unlock_reason ends at 6875 (6819 + 57 - 1), so within the proflow file unlock_reason is stored
 * first.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1087762387)
private val unlock_delegate: Lazy<StringResource> = lazy {
      // The path here names strings_proflow, so this entry's numbers belong to the same range as
      // the pf_ entries above. They have nothing to do with the strings.main offsets around it.
      StringResource(
      id = "string:unlock", 
      key = "unlock", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6877, 
              22
          )), 
      )
  }

internal val Res.string.unlock: StringResource by unlock_delegate


/**
 * unlock_reason covers 57 bytes from 6819 to 6875. It begins one byte past pf_wn_sync's last byte
 * at 6817.
 */
@org.jetbrains.compose.resources.ResourceContentHash(95774371)
private val unlock_reason_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:unlock_reason", 
      key = "unlock_reason", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings_proflow.main.cvr", 
              6819, 
              57
          )), 
      )
  }

internal val Res.string.unlock_reason: StringResource by unlock_reason_delegate


/**
 * update_downloading covers 58 bytes from 9221, ending at 9278. update_failed begins at 9280.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2020038040)
private val update_downloading_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:update_downloading", 
      key = "update_downloading", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9221, 
              58
          )), 
      )
  }

internal val Res.string.update_downloading: StringResource by update_downloading_delegate


/**
 * update_failed covers 81 bytes from 9280, ending at 9360. update_install follows at 9362.
 */
@org.jetbrains.compose.resources.ResourceContentHash(510698470)
private val update_failed_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:update_failed", 
      key = "update_failed", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9280, 
              81
          )), 
      )
  }

internal val Res.string.update_failed: StringResource by update_failed_delegate


/**
 * update_install covers 50 bytes from 9362 through 9411.
 */
@org.jetbrains.compose.resources.ResourceContentHash(935463810)
private val update_install_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:update_install", 
      key = "update_install", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9362, 
              50
          )), 
      )
  }

internal val Res.string.update_install: StringResource by update_install_delegate


/**
 * update_ready covers 52 bytes from 9413, ending at 9464. update_store starts at 9466.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-1496914180)
private val update_ready_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:update_ready", 
      key = "update_ready", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9413, 
              52
          )), 
      )
  }

internal val Res.string.update_ready: StringResource by update_ready_delegate


/**
 * update_store covers 68 bytes from 9466, ending at 9533. upgrade_headline begins at 9535.
 */
@org.jetbrains.compose.resources.ResourceContentHash(270045907)
private val update_store_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:update_store", 
      key = "update_store", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9466, 
              68
          )), 
      )
  }

internal val Res.string.update_store: StringResource by update_store_delegate


/**
 * upgrade_headline covers 68 bytes from 9535 through 9602.
 */
@org.jetbrains.compose.resources.ResourceContentHash(1262548290)
private val upgrade_headline_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:upgrade_headline", 
      key = "upgrade_headline", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9535, 
              68
          )), 
      )
  }

internal val Res.string.upgrade_headline: StringResource by upgrade_headline_delegate


/**
 * upgrade_subhead covers 107 bytes from 9604, ending at 9710.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-329036101)
private val upgrade_subhead_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:upgrade_subhead", 
      key = "upgrade_subhead", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9604, 
              107
          )), 
      )
  }

internal val Res.string.upgrade_subhead: StringResource by upgrade_subhead_delegate


/**
 * welcome_text is the largest entry here at 192 bytes, spanning 9712 to 9903. welcome_title starts
 * at 9905.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-69333143)
private val welcome_text_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:welcome_text", 
      key = "welcome_text", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9712, 
              192
          )), 
      )
  }

internal val Res.string.welcome_text: StringResource by welcome_text_delegate


/**
 * welcome_title covers 61 bytes from 9905, ending at 9965. The next stored entry is
 * work_with_me_body at 9967, not work_with_me.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-550941595)
private val welcome_title_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:welcome_title", 
      key = "welcome_title", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9905, 
              61
          )), 
      )
  }

internal val Res.string.welcome_title: StringResource by welcome_title_delegate


/**
 * work_with_me sorts before its _body and _terms siblings but is stored after both. Its 36 bytes
 * start at 10236, one byte past the end of work_with_me_terms at 10234 (10137 + 98 - 1).
 */
@org.jetbrains.compose.resources.ResourceContentHash(1187438866)
private val work_with_me_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:work_with_me", 
      key = "work_with_me", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              10236, 
              36
          )), 
      )
  }

internal val Res.string.work_with_me: StringResource by work_with_me_delegate


/**
 * work_with_me_body covers 169 bytes from 9967, ending at 10135. work_with_me_terms follows at
 * 10137.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-938777723)
private val work_with_me_body_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:work_with_me_body", 
      key = "work_with_me_body", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              9967, 
              169
          )), 
      )
  }

internal val Res.string.work_with_me_body: StringResource by work_with_me_body_delegate


/**
 * work_with_me_terms covers 98 bytes from 10137 through 10234.
 */
@org.jetbrains.compose.resources.ResourceContentHash(-253839090)
private val work_with_me_terms_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:work_with_me_terms", 
      key = "work_with_me_terms", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              10137, 
              98
          )), 
      )
  }

internal val Res.string.work_with_me_terms: StringResource by work_with_me_terms_delegate


/**
 * wt_intro covers 124 bytes from 10273, ending at 10396. It starts just after work_with_me's last
 * byte at 10271.
 */
@org.jetbrains.compose.resources.ResourceContentHash(2125669148)
private val wt_intro_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:wt_intro", 
      key = "wt_intro", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              10273, 
              124
          )), 
      )
  }

internal val Res.string.wt_intro: StringResource by wt_intro_delegate


/**
 * wt_sync_text covers 152 bytes from 10398, ending at 10549. your_guides starts at 10551.
 */
@org.jetbrains.compose.resources.ResourceContentHash(589630482)
private val wt_sync_text_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:wt_sync_text", 
      key = "wt_sync_text", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              10398, 
              152
          )), 
      )
  }

internal val Res.string.wt_sync_text: StringResource by wt_sync_text_delegate


/**
 * your_guides covers 35 bytes from 10551, ending at 10585.
 */
@org.jetbrains.compose.resources.ResourceContentHash(738059466)
private val your_guides_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:your_guides", 
      key = "your_guides", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              10551, 
              35
          )), 
      )
  }

internal val Res.string.your_guides: StringResource by your_guides_delegate


/**
 * your_levels_are_ready has the highest strings.main offset declared here: 57 bytes from 10587, so
 * its last byte is 10643.
 */
@org.jetbrains.compose.resources.ResourceContentHash(378626818)
private val your_levels_are_ready_delegate: Lazy<StringResource> = lazy {
      StringResource(
      id = "string:your_levels_are_ready", 
      key = "your_levels_are_ready", 
      items = setOf(
          ResourceItem(
              emptySet(), 
              MD + "values/strings.main.cvr", 
              10587, 
              57
          )), 
      )
  }

internal val Res.string.your_levels_are_ready: StringResource by your_levels_are_ready_delegate

/**
 * Fills the caller's map with every StringResource declared above, keyed by the same string as
 * each resource's key field. For example, after the call, map["plan"] is the resource whose id is
 * string:plan. Each right-hand side reads a lazy property, so one call builds and caches all 85
 * resources. Later property reads then return those same objects. The annotation makes callers opt
 * in to InternalResourceApi.
 */
@InternalResourceApi
fun _collectMainString2Resources(map: MutableMap<String, StringResource>) {
    // Plain index assignment replaces any value already stored under a key and never removes
    // entries. Calling this twice, or after another collector has used the same key, leaves the
    // value from the latest assignment.
    map["pf_version"] = Res.string.pf_version
    map["pf_version_n"] = Res.string.pf_version_n
    map["pf_website"] = Res.string.pf_website
    map["pf_welcome_guide"] = Res.string.pf_welcome_guide
    map["pf_whats_new"] = Res.string.pf_whats_new
    map["pf_wn_alerts"] = Res.string.pf_wn_alerts
    map["pf_wn_guides"] = Res.string.pf_wn_guides
    map["pf_wn_levels"] = Res.string.pf_wn_levels
    map["pf_wn_pro"] = Res.string.pf_wn_pro
    map["pf_wn_sync"] = Res.string.pf_wn_sync
    // From here the values come from strings.main. The map does not record which file a resource
    // reads from; that is fixed inside each delegate's ResourceItem path.
    map["pick_markets"] = Res.string.pick_markets
    map["plan"] = Res.string.plan
    map["plan_all_markets"] = Res.string.plan_all_markets
    map["plan_some_markets"] = Res.string.plan_some_markets
    map["plans_note"] = Res.string.plans_note
    map["privacy"] = Res.string.privacy
    map["pro_alerts_for"] = Res.string.pro_alerts_for
    map["pro_full_name"] = Res.string.pro_full_name
    map["pro_name"] = Res.string.pro_name
    map["read_report"] = Res.string.read_report
    map["region_americas"] = Res.string.region_americas
    map["region_asia"] = Res.string.region_asia
    map["region_europe"] = Res.string.region_europe
    map["remove_named"] = Res.string.remove_named
    map["scope_favorites"] = Res.string.scope_favorites
    map["scope_pro"] = Res.string.scope_pro
    map["see_plans"] = Res.string.see_plans
    map["see_what_i_build"] = Res.string.see_what_i_build
    map["send"] = Res.string.send
    // Assignments follow key order, not storage order: sign_in is registered before
    // sign_in_finish_in_browser even though its bytes come later in the file. Reordering these
    // lines changes neither the map contents nor any offset.
    map["sign_in"] = Res.string.sign_in
    map["sign_in_finish_in_browser"] = Res.string.sign_in_finish_in_browser
    map["sign_in_not_finished"] = Res.string.sign_in_not_finished
    map["sign_in_page_done"] = Res.string.sign_in_page_done
    map["sign_in_page_failed"] = Res.string.sign_in_page_failed
    map["sign_in_pitch"] = Res.string.sign_in_pitch
    map["sign_in_to_sync"] = Res.string.sign_in_to_sync
    map["sign_in_with"] = Res.string.sign_in_with
    map["sign_out"] = Res.string.sign_out
    map["signal_long"] = Res.string.signal_long
    map["signal_short"] = Res.string.signal_short
    map["signal_sidelined"] = Res.string.signal_sidelined
    map["signed_in_as"] = Res.string.signed_in_as
    map["status_free_in"] = Res.string.status_free_in
    map["status_free_now"] = Res.string.status_free_now
    map["status_next_soon"] = Res.string.status_next_soon
    map["status_ready"] = Res.string.status_ready
    map["style_cards"] = Res.string.style_cards
    map["style_chart_list"] = Res.string.style_chart_list
    map["style_list"] = Res.string.style_list
    map["sync_across_devices"] = Res.string.sync_across_devices
    map["sync_devices"] = Res.string.sync_devices
    map["sync_footer"] = Res.string.sync_footer
    map["sync_not_yet"] = Res.string.sync_not_yet
    map["sync_off"] = Res.string.sync_off
    map["sync_on"] = Res.string.sync_on
    map["tab_account"] = Res.string.tab_account
    map["tab_alerts"] = Res.string.tab_alerts
    map["tab_home"] = Res.string.tab_home
    map["tab_markets"] = Res.string.tab_markets
    map["terms"] = Res.string.terms
    map["topic_consulting"] = Res.string.topic_consulting
    map["topic_feedback"] = Res.string.topic_feedback
    map["topic_help"] = Res.string.topic_help
    map["tray_open"] = Res.string.tray_open
    map["tray_quit"] = Res.string.tray_quit
    map["tray_tooltip"] = Res.string.tray_tooltip
    map["try_again"] = Res.string.try_again
    // unlock and unlock_reason sit among strings.main keys here but resolve to strings_proflow
    // entries, as set in their delegates.
    map["unlock"] = Res.string.unlock
    map["unlock_reason"] = Res.string.unlock_reason
    map["update_downloading"] = Res.string.update_downloading
    map["update_failed"] = Res.string.update_failed
    map["update_install"] = Res.string.update_install
    map["update_ready"] = Res.string.update_ready
    map["update_store"] = Res.string.update_store
    map["upgrade_headline"] = Res.string.upgrade_headline
    map["upgrade_subhead"] = Res.string.upgrade_subhead
    // Each right-hand side must name the property whose key equals the map key. Pairing
    // welcome_text with another property would make a lookup by name return the wrong text without
    // any error.
    map["welcome_text"] = Res.string.welcome_text
    map["welcome_title"] = Res.string.welcome_title
    map["work_with_me"] = Res.string.work_with_me
    map["work_with_me_body"] = Res.string.work_with_me_body
    map["work_with_me_terms"] = Res.string.work_with_me_terms
    map["wt_intro"] = Res.string.wt_intro
    map["wt_sync_text"] = Res.string.wt_sync_text
    map["your_guides"] = Res.string.your_guides
    // This is the last of the 85 assignments, matching the 85 delegates declared above. Adding a
    // new string means adding its delegate, its property and a line here, or it stays unreachable
    // by key.
    map["your_levels_are_ready"] = Res.string.your_levels_are_ready
}
