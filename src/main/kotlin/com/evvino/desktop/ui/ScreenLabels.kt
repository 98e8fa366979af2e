/*
 * Holds ready-made composable lambdas that screens pass into slot parameters: icons, section
 * headers, list items and button labels. Each lambda looks up its string resource only when it is
 * composed, not when the top-level value is created. The receiver type shows which slot it fits.
 * LazyItemScope lambdas go straight into lazy list items, RowScope lambdas go into button content,
 * and plain lambdas go into parameters such as titles, text or icons. The values share no state,
 * and only alertsIntroItem reads anything outside composition, namely JVM system properties.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.back
import com.evvino.desktop.generated.resources.favorites
import com.evvino.desktop.generated.resources.all_markets
import com.evvino.desktop.generated.resources.markets_search
import com.evvino.desktop.generated.resources.disclaimer
import com.evvino.desktop.generated.resources.try_again
import com.evvino.desktop.generated.resources.read_report
import com.evvino.desktop.generated.resources.get_them_now_with_pro
import com.evvino.desktop.generated.resources.alerts_intro_menu_bar
import com.evvino.desktop.generated.resources.alerts_intro_system_tray
import com.evvino.desktop.generated.resources.locked_show
import com.evvino.desktop.generated.resources.pro_alerts_for
import com.evvino.desktop.generated.resources.pf_sec_alerts
import com.evvino.desktop.generated.resources.pf_sec_layout
import com.evvino.desktop.generated.resources.pk_title
import com.evvino.desktop.generated.resources.pf_sec_account
import com.evvino.desktop.generated.resources.pk_sign_in
import com.evvino.desktop.generated.resources.pf_sec_devices
import com.evvino.desktop.generated.resources.pf_privacy
import com.evvino.desktop.generated.resources.pf_terms
import com.evvino.desktop.generated.resources.done
import com.evvino.desktop.generated.resources.pf_devices_title
import com.evvino.desktop.generated.resources.pf_devices_text
import com.evvino.desktop.generated.resources.delete_account
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.delete_confirm_title
import com.evvino.desktop.generated.resources.delete_confirm_text
import com.evvino.desktop.generated.resources.pine_export
import org.jetbrains.compose.resources.stringResource

/**
 * The resource lookup sits inside the lambda because stringResource must run during composition.
 * The looked-up text becomes the icon's content description, so assistive tools announce the back
 * action.
 */
internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(Res.string.back))
}

/**
 * The LazyItemScope receiver is unused in the body. It is there so the value can be handed
 * directly to an item or stickyHeader call.
 */
internal val favoritesSectionTitle: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.favorites))
}

internal val allMarketsRow: @Composable () -> Unit = @Composable {
    // The 16dp padding wraps the whole row, so the icon, label and arrow share one inset. Both
    // icons pass a null description because the label carries the meaning.
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Public, null, tint = Brand.gold)
        Spacer(Modifier.width(10.dp))
        // The weight modifier is only available because the Row body is a RowScope. The label
        // takes all the leftover width and pushes the arrow to the trailing edge.
        Text(stringResource(Res.string.all_markets), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = Color.Gray)
    }
}

internal val marketsSearchText: @Composable () -> Unit = @Composable {
    Text(stringResource(Res.string.markets_search))
}

internal val searchIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Filled.Search, null)
}

/**
 * This indicator has no size or padding modifiers, so it takes its intrinsic size at the start of
 * the item. Use loadingBox when it should be centred in the full width.
 */
internal val progressItem: @Composable LazyItemScope.() -> Unit = @Composable {
    CircularProgressIndicator()
}

/**
 * The Row receiver lets these three children sit side by side inside a button: the icon, a 6dp
 * gap, then the semibold label.
 */
internal val readReportButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Icon(Icons.Filled.Description, null)
    Spacer(Modifier.width(6.dp))
    Text(stringResource(Res.string.read_report), fontWeight = FontWeight.SemiBold)
}

/**
 * The 12sp size and onSurfaceVariant colour make this smaller and more muted than default body
 * text.
 */
internal val disclaimerItem: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(
            stringResource(Res.string.disclaimer),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
    )
}

/**
 * This and the other unstyled RowScope labels set no colour or style. Text therefore falls back to
 * the ambient content colour and text style that the enclosing button provides.
 */
internal val tryAgainText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.try_again))
}

/**
 * fillMaxWidth spans the item, and 40dp padding on every side reserves vertical room while the Box
 * centres the indicator horizontally.
 */
internal val loadingBox: @Composable LazyItemScope.() -> Unit = @Composable {
    Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

internal val lockedShowText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.locked_show))
}

/**
 * SemiBold weight makes this label stand out from the plain RowScope labels such as
 * lockedShowText.
 */
internal val getThemNowText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.get_them_now_with_pro), fontWeight = FontWeight.SemiBold)
}

internal val alertsIntroItem: @Composable LazyItemScope.() -> Unit = @Composable {
    // Menu-bar wording on macOS, unless a scene file is set
    val useMenuBarText = System.getProperty("os.name").lowercase().let { it.contains("mac") && System.getProperty("lbt.sceneFile") == null }
    Text(stringResource(if (useMenuBarText) Res.string.alerts_intro_menu_bar else Res.string.alerts_intro_system_tray), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

internal val proAlertsHeader: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.pro_alerts_for))
}

/**
 * This renders the same thing as favoritesSectionTitle. Changing one does not change the
 * other.
 */
internal val favoritesSectionTitleSecond: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.favorites))
}

/**
 * The start-only padding insets the divider 52dp from the leading edge while it still runs to the
 * trailing edge.
 */
internal val dividerRow: @Composable () -> Unit = @Composable {
    HorizontalDivider(modifier = Modifier.padding(start = 52.dp))
}

/**
 * Every section header here goes through SectionTitle, so a change to that function restyles all
 * of them together. Only the string resource differs.
 */
internal val pfSecAlertsTitle: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.pf_sec_alerts))
}

internal val pfSecLayoutTitle: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.pf_sec_layout))
}

internal val pkTitle: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.pk_title))
}

internal val pfSecAccountTitle: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.pf_sec_account))
}

internal val pkSignInText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.pk_sign_in))
}

internal val pfSecDevicesTitle: @Composable LazyItemScope.() -> Unit = @Composable {
    SectionTitle(stringResource(Res.string.pf_sec_devices))
}

internal val pfPrivacyText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.pf_privacy))
}

internal val pfTermsText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.pf_terms))
}

internal val doneText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.done))
}

/**
 * Plain lambdas like this one have no receiver, so they fit parameters typed () -> Unit and not
 * button content slots.
 */
internal val pfDevicesTitleText: @Composable () -> Unit = @Composable {
    Text(stringResource(Res.string.pf_devices_title))
}

internal val pfDevicesText: @Composable () -> Unit = @Composable {
    Text(stringResource(Res.string.pf_devices_text))
}

/**
 * Brand.resistance replaces the ambient content colour here, so this label does not take the
 * enclosing button's colour the way cancelText does.
 */
internal val deleteAccountText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.delete_account), color = Brand.resistance)
}

internal val cancelText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.cancel))
}

internal val deleteConfirmTitleText: @Composable () -> Unit = @Composable {
    Text(stringResource(Res.string.delete_confirm_title))
}

/**
 * This is shaped like deleteConfirmTitleText and differs only in the string resource.
 */
internal val deleteConfirmTextText: @Composable () -> Unit = @Composable {
    Text(stringResource(Res.string.delete_confirm_text))
}

/**
 * Bold weight sets this label apart from the SemiBold labels above.
 */
internal val pineExportText: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(Res.string.pine_export), fontWeight = FontWeight.Bold)
}
