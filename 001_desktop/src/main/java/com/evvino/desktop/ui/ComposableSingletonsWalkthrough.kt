/*
 * Holds nine fixed composable content lambdas for the walkthrough screens, each built once at file
 * level with composableLambdaInstance so every composition reuses the same instance. Five take a
 * LazyItemScope receiver for lazy list items and four take a RowScope receiver for row-style
 * content slots. Each body first asks the Composer whether it must run and otherwise skips its
 * group; when it does run, it reads string resources and emits Text, or DisclaimerText in one
 * case. The lambdas share no state and need no call order, and the JvmName annotation fixes the
 * JVM class that holds these properties.
 */
@file:JvmName("ComposableSingletons\$WalkthroughKt")

package com.evvino.desktop.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.card_hotkey
import com.evvino.desktop.generated.resources.pk_sign_in
import com.evvino.desktop.generated.resources.trial_see_plans
import com.evvino.desktop.generated.resources.trial_start
import com.evvino.desktop.generated.resources.wd_back
import com.evvino.desktop.generated.resources.wd_backup_text
import com.evvino.desktop.generated.resources.wd_welcome_sub
import com.evvino.desktop.generated.resources.wd_where_text
import com.evvino.desktop.generated.resources.wt_intro

import org.jetbrains.compose.resources.stringResource

/**
 * The first argument is the group key the Composer uses to match this lambda across
 * recompositions, so keys must stay distinct within the file. The cast restores the plain function
 * type that callers expect.
 */
@Suppress("ktlint")
internal val `lambda-1819919944`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1819919944, tracked = false, { it: LazyItemScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        // shouldExecute gets false for the first argument only when bits 0 and 4 of changed read
        // exactly 16, for example changed = 16 gives 16 and 0x11 = 16; its second argument is 0
        // here. In that case the Composer may skip, and skipToGroupEnd keeps the earlier output.
        // With changed = 17 the masked value is 17, so the first argument is true and the body
        // runs.
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Combine the WHERE line with the hotkey tip in one text block.
    Text(
        text = buildString {
            // For the WHERE text and the hotkey tip this yields "where text", a newline, then
            // "hotkey tip", so one Text shows them on two lines.
            append(stringResource(Res.string.wd_where_text))
            append("\n")
            append(stringResource(Res.string.card_hotkey))
        },
        fontSize = 17.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}) as (LazyItemScope, Composer, Int) -> Unit

/**
 * RowScope content with no font size given, so only the color departs from the default Text
 * styling.
 */
@Suppress("ktlint")
internal val `lambda-1636800639`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1636800639, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Back button label.
    Text(
        text = stringResource(Res.string.wd_back),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}) as (RowScope, Composer, Int) -> Unit

/**
 * Same 17 sp size and onSurfaceVariant color as the other body-copy items, which keeps the
 * walkthrough pages visually consistent.
 */
@Suppress("ktlint")
internal val `lambda-1126070300`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1126070300, tracked = false, { it: LazyItemScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Welcome body copy.
    Text(
        text = stringResource(Res.string.wd_welcome_sub),
        fontSize = 17.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}) as (LazyItemScope, Composer, Int) -> Unit

/**
 * Brand.gold comes from outside this file; changing it recolors this heading and the "See plans"
 * label together.
 */
@Suppress("ktlint")
internal val `lambda-1287562504`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1287562504, tracked = false, { it: LazyItemScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Intro heading in brand gold, semi-bold.
    Text(
        text = stringResource(Res.string.wt_intro),
        color = Brand.gold,
        fontWeight = FontWeight.SemiBold,
    )
}) as (LazyItemScope, Composer, Int) -> Unit

/**
 * The only lambda here that emits something other than Text, so its look is set wholly inside
 * DisclaimerText.
 */
@Suppress("ktlint")
internal val `lambda-1027036518`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(1027036518, tracked = false, { it: LazyItemScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Shared risk disclaimer.
    DisclaimerText()
}) as (LazyItemScope, Composer, Int) -> Unit

/**
 * Lazy item for the backup page, styled the same way as the welcome and WHERE body copy.
 */
@Suppress("ktlint")
internal val `lambda-1120473761`: (LazyItemScope, Composer, Int) -> Unit = composableLambdaInstance(-1120473761, tracked = false, { it: LazyItemScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Settings backup body copy.
    Text(
        text = stringResource(Res.string.wd_backup_text),
        fontSize = 17.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}) as (LazyItemScope, Composer, Int) -> Unit

/**
 * Row content for the sign-in action.
 */
@Suppress("ktlint")
internal val `lambda-1774054338`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1774054338, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Uses the default Text style, with no color, size or weight set, unlike the other labels in
    // this file.
    Text(text = stringResource(Res.string.pk_sign_in))
}) as (RowScope, Composer, Int) -> Unit

/**
 * Row content whose label is set in bold, unlike the other RowScope labels here.
 */
@Suppress("ktlint")
internal val `lambda-513268671`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(513268671, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Trial start button label.
    Text(
        text = stringResource(Res.string.trial_start),
        fontWeight = FontWeight.Bold,
    )
}) as (RowScope, Composer, Int) -> Unit

/**
 * Row content in the accent color, which makes it the gold counterpart to the bold trial start
 * label.
 */
@Suppress("ktlint")
internal val `lambda-1790285614`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-1790285614, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // "See plans" text button label in brand gold.
    Text(
        text = stringResource(Res.string.trial_see_plans),
        color = Brand.gold,
    )
}) as (RowScope, Composer, Int) -> Unit
