/*
 * Supplies two composable lambdas that show localised strings: the app name as plain text, and the
 * OK label for use inside a button's row scope.
 */
package com.evvino.desktop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.ok
import org.jetbrains.compose.resources.stringResource

/**
 * Each lambda is built once when this object is initialised, so callers share one instance, while
 * stringResource looks up the text whenever it composes.
 */
internal object ComposableSingletonsMainKt {
    /** The app name as text. */
    @JvmField
    val appNameText: @Composable () -> Unit = {
        Text(stringResource(Res.string.app_name))
    }

    /** The OK label of a text button. */
    @JvmField
    val okButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.ok))
    }
}
