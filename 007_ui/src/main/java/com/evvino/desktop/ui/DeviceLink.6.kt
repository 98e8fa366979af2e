/*
 * Builds the desktop settings page for adding another phone or tablet, plus small private helpers
 * for the illustration and the install-link e-mail field. SyncDevicesPage hands Page two list
 * items: a guidance column with headers, an illustration, six numbered steps and an add button,
 * then, once that button is pressed, an install card with QR art, the e-mail form and a copyable
 * Android link. The e-mail form is created once per composition and shared with InstallLinkFields,
 * which reads and edits its state. The focus and change handlers keep no state of their own; the
 * caller passes the form, its callbacks and a one-shot flag. Stats records the screen view, the
 * copy tap and the first focus of the e-mail field.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_sync_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Settings page for syncing other devices. */
@Composable
fun SyncDevicesPage(m: DesktopModel, back: () -> Unit) {
    val add = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // remember keeps one form, and anything typed into it, across recompositions. api and
    // firstName are passed as lambdas, so m.api and m.cleanName are read each time the form calls
    // them rather than captured once here.
    val emailForm = remember {
        InstallLinkForm(api = { m.api }, area = "settings", screen = "settings_sync",
            firstName = { m.cleanName })
    }
    // Records the screen view once.
    LaunchedEffect(Unit) { Stats.screen("settings_sync") }

    // The same localized title string is used as the page title and, wrapped in an
    // AnnotatedString, as the heading.
    Page(
        stringResource(Res.string.dl_sync_title),
        maxWidth = 560.dp,
        centered = true,
        heading = AnnotatedString(stringResource(Res.string.dl_sync_title)),
        backButton = { BackButton(back) },
    ) {
        item {
            Column(Modifier.padding(top = 22.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {
                SettingPaneHeader(
                    title = "Add a phone or tablet",
                    body = "Install it, log in with ${m.cleanName}, then load the five-minute starter ladder on that device to make it one of your counted devices.",
                    trailing = { StepPills(4, 0) },
                )

                // clip comes before background so the dark fill follows the rounded control shape
                // instead of filling a plain rectangle.
                SettingsCard(
                    padding = PaddingValues(18.dp),
                    modifier = Modifier.fillMaxWidth().clip(Shapes.control).background(Beaks.all900),
                ) {
                    DevicesSwirlWide(680.dp, 100.dp)
                }

                SettingPaneHeader(
                    title = "Six steps on your phone or tablet",
                    body = "A snapshot transfers nothing — every device builds its own Ada frontier from your buttons alone.",
                    trailing = { StepPills(6, 0) },
                    bodyMaxLines = 2,
                )
                SettingsCard {
                    // Both columns get weight(1f), so they split the width left after the 22dp gap
                    // evenly, with steps 1–4 on the left and 5–6 on the right.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(22.dp)) {
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            NumberedStep(1, "Install Little Bird",
                                "Open Play Store, GitHub, or your iOS TestFlight invite on the phone or tablet, depending on the device.",
                                annotated = androidInstallText())
                            NumberedStep(2, "Open and log in",
                                "Open it and log in as ${m.cleanName}. The device receives Premium entitlement, but watchlist membership, lessons, and demo-day age begin only after the guided ladder is complete.")
                            NumberedStep(3, "Choose one of three",
                                "Pick up to three stocks to study. The ladder is not an empty trial table.")
                            // Both numbers in this text come from Ada constants at composition
                            // time, so the copy changes with them. The first is the starter
                            // seconds divided by the trading-day seconds.
                            NumberedStep(4, "Prove the next trading day",
                                "Count ${Ada.DEMO_STARTER_SECONDS / Ada.TRADING_DAY_SECONDS}, wait fifteen strict-FIFO trading minutes, then count ${Ada.DEMO_REQUIRED_POINTS}.")
                        }
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            // The title shows DEMO_PAUSE_PLAN.entryPrice, and the body shows
                            // WRITE_DEMO_REQUIRED_POINTS, taken from the same constants.
                            NumberedStep(5, "Keep exactly ${Ada.DEMO_PAUSE_PLAN.entryPrice}",
                                "Accept exactly ${Ada.WRITE_DEMO_REQUIRED_POINTS} paper positions to remain pass-locked without pressing Stop.")
                            NumberedStep(6, "Stop with a reason",
                                "Press Stop, choose why, and continue. The detail page keeps recording the full Pattern Memory path.")
                        }
                    }
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    PrimaryButton("Add a device", onClick = { add.value = true })
                }
            }
        }
        if (add.value) item {
            SettingsCard(padding = PaddingValues(22.dp)) {
                SettingPaneHeader(
                    iconPainter = com.evvino.desktop.ui.components.ArtPainter("icons/action/QrCode"),
                    title = "Scan to install on your phone",
                    body = "On iPhone and iPad, use the TestFlight invite we send from your iOS signup. Android stays on the ${InstallLinks.LABEL} path for now so purchase-triggered install emails keep working when the Play link changes.",
                )
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Art("misc/QrPlate", width = 172.dp, height = 178.dp, contentScale = ContentScale.FillWidth)
                }
                InstallLinkFields(form = emailForm)
                SettingSeparator()
                // clip and border come before background so all three follow Shapes.control.
                // clickable comes before padding, so the whole padded row is the hit area. The
                // Stats event is handed to copyText as a lambda, so copyText decides when it runs,
                // and it logs the copied link as its value.
                Row(Modifier.fillMaxWidth().clip(Shapes.control)
                        .border(BorderStroke(1.dp, Beaks.line), Shapes.control).background(Beaks.bg2)
                        .clickable(onClickLabel = "Copy Android install link") { copyText(InstallLinks.ANDROID_GITHUB) { Stats.track("button_tapped", "button" to "copy_android_install_link", "value" to InstallLinks.ANDROID_GITHUB, "area" to "settings_sync") } }
                        .padding(12.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the link all the width the spacer and the "Copy link" label
                    // do not use, so the label keeps its natural size.
                    Text(InstallLinks.ANDROID_GITHUB, fontFamily = FontFamily.Monospace, fontSize = 13.5.sp,
                        color = Beaks.ink0, modifier = Modifier.weight(1f), overflow = TextOverflow.Ellipsis)
                    Spacer(Modifier.width(10.dp))
                    Text("Copy link", fontSize = 12.5.sp, fontWeight = FontWeight.Bold, color = Beaks.ai)
                }
                Text(InstallLinks.ANDROID_OWNER_NOTE, fontSize = 11.5.sp, color = Beaks.ink3)
            }
        }
    }
}
