/*
 * Seven fixed composable content lambdas for the contact flow, each built once at file level and
 * reused by every composition. Five take a RowScope receiver and emit a single default-styled Text
 * label; two take no receiver and emit the contact name and email labels. Each body runs only when
 * the Composer reports that it must, and otherwise skips its group so the earlier output stays.
 */
@file:JvmName("ComposableSingletons\$WorkWithMeKt")

package com.evvino.desktop.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.contact_email
import com.evvino.desktop.generated.resources.contact_me
import com.evvino.desktop.generated.resources.contact_name
import com.evvino.desktop.generated.resources.done
import com.evvino.desktop.generated.resources.see_what_i_build
import com.evvino.desktop.generated.resources.send

import org.jetbrains.compose.resources.stringResource

/**
 * Group key first and tracked = false; the cast gives callers a plain RowScope content function.
 */
@Suppress("ktlint")
internal val `lambda-312195950`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-312195950, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Label only; no styling is set, so it follows the surrounding theme and container.
    Text(text = stringResource(Res.string.see_what_i_build))
}) as (RowScope, Composer, Int) -> Unit

/**
 * Same shape as the label above, showing the contact_me string.
 */
@Suppress("ktlint")
internal val `lambda-491384852`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(491384852, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    Text(text = stringResource(Res.string.contact_me))
}) as (RowScope, Composer, Int) -> Unit

/**
 * Row label for finishing the flow.
 */
@Suppress("ktlint")
internal val `lambda-1866850999`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1866850999, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    Text(text = stringResource(Res.string.done))
}) as (RowScope, Composer, Int) -> Unit

/**
 * Has no receiver, so the changed flags arrive as it and use mask 0x3 instead of 0x11. If it = 2,
 * the masked value is 2 and the first argument is false, so the Composer may skip. If it = 3 or 0,
 * the body runs.
 */
@Suppress("ktlint")
internal val `lambda-1605567121`: (Composer, Int) -> Unit = composableLambdaInstance(1605567121, tracked = false, { composer: Composer, it: Int ->
    if (!composer.shouldExecute((it and 0x3) != 0x2, it and 1)) {
        // Skipping here leaves the previously emitted label in place.
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // A receiver-less content slot, such as a label or placeholder parameter, can take this.
    Text(text = stringResource(Res.string.contact_name))
}) as (Composer, Int) -> Unit

/**
 * Same skip rule as the name label, using mask 0x3 against 2.
 */
@Suppress("ktlint")
internal val `lambda-1565292922`: (Composer, Int) -> Unit = composableLambdaInstance(1565292922, tracked = false, { composer: Composer, it: Int ->
    if (!composer.shouldExecute((it and 0x3) != 0x2, it and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    Text(text = stringResource(Res.string.contact_email))
}) as (Composer, Int) -> Unit

/**
 * Row label for backing out of the form.
 */
@Suppress("ktlint")
internal val `lambda-72972138`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(72972138, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    Text(text = stringResource(Res.string.cancel))
}) as (RowScope, Composer, Int) -> Unit

/**
 * Row label for submitting the form.
 */
@Suppress("ktlint")
internal val `lambda-89462505`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(-89462505, tracked = false, { it: RowScope, composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
        composer.skipToGroupEnd()
        return@composableLambdaInstance
    }
    // Shows the send string with default styling, like the other RowScope labels in this file.
    Text(text = stringResource(Res.string.send))
}) as (RowScope, Composer, Int) -> Unit
