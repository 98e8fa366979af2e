/*
 * Holds ready-made composable lambdas for the Pro upgrade flow. The section blocks are
 * LazyItemScope extensions, so they can be passed straight in as lazy list items. The short labels
 * are RowScope extensions, which matches the RowScope content slot that Material3 buttons take;
 * emailOptLabel is the one plain lambda. Every lambda calls stringResource while composing, so its
 * text follows the current locale and nothing is cached in the object. Colors come from Brand, and
 * the lambdas share no state, so callers can use them in any order.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.done
import com.evvino.desktop.generated.resources.pf_close
import com.evvino.desktop.generated.resources.pf_e_account
import com.evvino.desktop.generated.resources.pf_e_alerts
import com.evvino.desktop.generated.resources.pf_e_levels
import com.evvino.desktop.generated.resources.pf_e_sync
import com.evvino.desktop.generated.resources.pf_email_opt
import com.evvino.desktop.generated.resources.pf_everything
import com.evvino.desktop.generated.resources.pf_get_pro
import com.evvino.desktop.generated.resources.pf_guides
import com.evvino.desktop.generated.resources.pf_privacy
import com.evvino.desktop.generated.resources.pf_stay
import com.evvino.desktop.generated.resources.pf_terms
import com.evvino.desktop.generated.resources.pf_tile_account
import com.evvino.desktop.generated.resources.pf_tile_alerts
import com.evvino.desktop.generated.resources.pf_tile_levels
import com.evvino.desktop.generated.resources.pf_tile_sync
import com.evvino.desktop.generated.resources.send
import com.evvino.desktop.generated.resources.unlock
import org.jetbrains.compose.resources.stringResource

/** Shared composable content blocks used by the Pro upgrade flow. */
internal object ProFlowLabels {

    /** Feature tiles laid out two per row. */
    @JvmStatic
    internal val featureTiles: @Composable LazyItemScope.() -> Unit = {
        val tiles = listOf(
            Icons.Filled.AccessTime to Res.string.pf_tile_levels,
            Icons.Filled.NotificationsActive to Res.string.pf_tile_alerts,
            Icons.Filled.Sync to Res.string.pf_tile_sync,
            Icons.Filled.Group to Res.string.pf_tile_account,
        )
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // chunked(2) splits the four tiles into two rows, [levels, alerts] and [sync,
            // account]. With an odd count the last row would hold a single tile, and its
            // weight(1f) would stretch it across the full width.
            tiles.chunked(2).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each Pair is split into its icon and string resource. weight(1f) gives every
                    // tile in the row an equal share of the width. heightIn(min = 88.dp) keeps
                    // tiles with short labels as tall as the others, while longer labels can still
                    // grow a tile.
                    row.forEach { (icon, t) ->
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 88.dp)
                                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(14.dp))
                                .padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // A null contentDescription marks the icon as decorative, so the label
                            // below it carries the tile's meaning for accessibility.
                            Icon(icon, contentDescription = null, tint = Brand.Gold)
                            Text(
                                stringResource(t),
                                color = Brand.Navy,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * No color or size is set here, so the text takes its color and style from the slot it is
     * placed in. Only the weight is forced to bold.
     */
    @JvmStatic
    internal val getProLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.pf_get_pro), fontWeight = FontWeight.Bold)
    }

    /** Heading plus a checked list of everything included in Pro. */
    @JvmStatic
    internal val everythingList: @Composable LazyItemScope.() -> Unit = {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // This heading shares its navy, 20sp, bold styling with guidesHeading; change both
            // together to keep the section headings consistent.
            Text(
                stringResource(Res.string.pf_everything),
                color = Brand.Navy,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // The items follow the same order as the feature tiles (levels, alerts, sync, account)
            // but use the longer pf_e_ strings.
            listOf(
                Res.string.pf_e_levels,
                Res.string.pf_e_alerts,
                Res.string.pf_e_sync,
                Res.string.pf_e_account,
            ).forEach {
                // Row's default top alignment pins the 18dp check icon to the first line of text
                // if a label wraps.
                Row {
                    Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(18.dp), tint = Brand.Gold)
                    // The two leading spaces make the gap between the check and the label, so
                    // there is no Spacer or padding here to adjust.
                    Text("  " + stringResource(it))
                }
            }
        }
    }

    @JvmStatic
    internal val guidesHeading: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(Res.string.pf_guides),
            color = Brand.Navy,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * The terms, privacy, done, cancel, send, close and unlock labels are plain Text with no
     * styling, so they inherit color and typography from the slot that hosts them.
     */
    @JvmStatic
    internal val termsLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.pf_terms))
    }

    @JvmStatic
    internal val privacyLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.pf_privacy))
    }

    /**
     * Unlike the other RowScope labels, this one fixes its own navy color, 17sp size and semibold
     * weight, so it ignores the content color of its slot.
     */
    @JvmStatic
    internal val stayLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(Res.string.pf_stay),
            color = Brand.Navy,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    @JvmStatic
    internal val doneLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.done))
    }

    /**
     * This is the only label with no receiver, so it fits slots that expect a plain composable
     * lambda rather than RowScope content.
     */
    @JvmStatic
    internal val emailOptLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.pf_email_opt))
    }

    @JvmStatic
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.cancel))
    }

    @JvmStatic
    internal val sendLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.send))
    }

    @JvmStatic
    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.pf_close))
    }

    @JvmStatic
    internal val unlockLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.unlock))
    }
}
