/*
 * Builds the feedback dialog for the desktop app: a form with a message, up to three screenshots
 * and an optional email, which switches to a thank-you view once sending succeeds.
 * LeeFeedbackDialog keeps all form state in remembered variables. Its submit button checks the
 * email with feedbackEmailInvalid and the message for blankness, then launches sendFeedback in a
 * coroutine whose callbacks set sent, failed and sending. Every tap, and the opening itself, is
 * reported through Stats.track. LeePhoto crops a fixed square of the photo resource into a circle,
 * and small pure helpers choose the rating text, the website label and whether the email error
 * shows.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.evvino.core.DesktopInstallLink
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.FeedbackShots
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_name
import com.evvino.desktop.generated.resources.dl_bad_email
import com.evvino.desktop.generated.resources.lee_photo
import com.evvino.desktop.generated.resources.lf_cheers
import com.evvino.desktop.generated.resources.lf_close
import com.evvino.desktop.generated.resources.lf_email
import com.evvino.desktop.generated.resources.lf_email_hint
import com.evvino.desktop.generated.resources.lf_feedback
import com.evvino.desktop.generated.resources.lf_feedback_hint
import com.evvino.desktop.generated.resources.lf_message
import com.evvino.desktop.generated.resources.lf_no_thanks
import com.evvino.desktop.generated.resources.lf_not_sent
import com.evvino.desktop.generated.resources.lf_p1_bold
import com.evvino.desktop.generated.resources.lf_p1_rest
import com.evvino.desktop.generated.resources.lf_p2
import com.evvino.desktop.generated.resources.lf_p3
import com.evvino.desktop.generated.resources.lf_p4
import com.evvino.desktop.generated.resources.lf_photo_desc
import com.evvino.desktop.generated.resources.lf_screenshots
import com.evvino.desktop.generated.resources.lf_thanks_cheers
import com.evvino.desktop.generated.resources.lf_thanks_text
import com.evvino.desktop.generated.resources.lf_thanks_title
import com.evvino.desktop.generated.resources.lf_title
import com.evvino.desktop.generated.resources.pf_website
import com.evvino.desktop.generated.resources.rate_appstore
import com.evvino.desktop.generated.resources.rate_ms
import com.evvino.desktop.generated.resources.rate_snap
import com.evvino.desktop.generated.resources.rate_web

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.Locale

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Image as SkiaImage

/**
 * Side of the square region of the photo that fills the circle, with its top-left corner at
 * LEE_CROP_X and LEE_CROP_Y, in the same units as the 512f that LeePhoto uses for the whole image.
 */
private const val LEE_CROP_PX = 290f
private const val LEE_CROP_X = 40f
private const val LEE_CROP_Y = 50f

@Composable
fun rateText(): String {
    // Stats.platform is matched against fixed strings, and any other value, including an
    // unrecognised platform, falls back to rate_web.
    val res = when (Stats.platform) {
        "windows_store" -> Res.string.rate_ms
        "macos_appstore" -> Res.string.rate_appstore
        "linux_snap" -> Res.string.rate_snap
        else -> Res.string.rate_web
    }
    return stringResource(res)
}

/**
 * Sends a button_tapped event carrying the button name and an area, which defaults to
 * feedback_popup, so every call in this dialog shares one area tag.
 */
internal fun tapped(button: String, area: String = "feedback_popup") {
    Stats.track("button_tapped", "button" to button, "area" to area)
}

/**
 * Shows a bold navy label to the left of the round photo, which is 72dp across unless another size
 * is passed.
 */
@Composable
fun CheersRow(label: String, photo: Dp = 72.dp) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Brand.navy, fontWeight = FontWeight.Bold, fontSize = 18.sp)
        LeePhoto(photo)
    }
}

/**
 * Draws the photo at 512/LEE_CROP_PX times the circle's size and shifts it up and left by the crop
 * corner scaled the same way, so the chosen square exactly fills the clipped circle.
 */
@Composable
fun LeePhoto(size: Dp) {
    // Crop the photo into a round frame: draw it oversized and shift it
    // up and left so the chosen region fills the circle.
    val photoPx = size * (512f / LEE_CROP_PX)
    // These offsets use the same scale as photoPx; for size 72dp, photoPx is about 127.1dp, dx
    // about -9.9dp and dy about -12.4dp.
    val dx = -size * (LEE_CROP_X / LEE_CROP_PX)
    val dy = -size * (LEE_CROP_Y / LEE_CROP_PX)
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // The unbounded wrapContentSize lets the image be laid out larger than the Box so
        // requiredSize holds, and the Box's circle clip hides everything outside the crop.
        Image(
            painterResource(Res.drawable.lee_photo),
            stringResource(Res.string.lf_photo_desc),
            modifier = Modifier.wrapContentSize(Alignment.TopStart, unbounded = true)
                .requiredSize(photoPx)
                .offset(dx, dy),
            contentScale = ContentScale.FillBounds,
        )
    }
}

// A non-blank address that fails validation is invalid; an empty one is allowed.
fun feedbackEmailInvalid(email: String): Boolean =
    email.isNotBlank() && !DesktopInstallLink.validEmail(email)

/**
 * Is true only after a submit attempt; because editing the email resets attempted, the hint
 * disappears while the user types and returns on the next submit. For example, "abc" gives false
 * until the button is pressed, then true.
 */
fun feedbackEmailError(email: String, attempted: Boolean): Boolean =
    attempted && feedbackEmailInvalid(email)

// Builds "Visit the <app name> website", adding "the" unless the trimmed name already starts with it.
fun websiteRowText(appName: String): String {
    val app = appName.trim()
    // "  The Bird " trims to "The Bird", which starts with "the " ignoring case, giving "Visit The
    // Bird website"; "Theory" has no space after "The", so it gives "Visit the Theory website".
    return "Visit " + (if (app.startsWith("the ", ignoreCase = true)) app else "the $app") + " website"
}

/**
 * The choice depends on the JVM's default locale language, so only "en" builds the phrase from the
 * app name.
 */
@Composable
fun websiteRowText(): String =
    if (Locale.getDefault().language == "en") websiteRowText(stringResource(Res.string.app_name))
    else stringResource(Res.string.pf_website) // other languages use the translated string

/**
 * asked marks a dialog opened as a prompt, so that "no thanks" records the decline in the model;
 * initialAttempt shows the email hint at once if initialEmail is invalid; a null initialEmail
 * becomes empty. close is called on every exit path.
 */
@Composable
fun LeeFeedbackDialog(
    m: DesktopModel,
    asked: Boolean = false,
    initialAttempt: Boolean = false,
    initialEmail: String? = "",
    close: () -> Unit,
) {
    // This scope belongs to the composition, so a send launched from it is cancelled if the dialog
    // leaves the composition.
    val scope = rememberCoroutineScope()
    // When the dialog opened, in epoch ms.
    val opened = remember { System.currentTimeMillis() }
    var text by remember { mutableStateOf("") }
    var email by remember { mutableStateOf(initialEmail.orEmpty()) }
    var sending by remember { mutableStateOf(false) }
    // Once true, the whole form is replaced by the thank-you view.
    var sent by remember { mutableStateOf(false) }
    // Shows the not-sent message; each new send clears it first.
    var failed by remember { mutableStateOf(false) }
    // A submit attempt with a broken address shows the hint and blocks.
    var attempted by remember { mutableStateOf(initialAttempt) }
    // The list is always replaced, never mutated, so assigning a new list is what makes Compose
    // redraw the thumbnails.
    var shots by remember { mutableStateOf(listOf<File>()) }

    // A Unit key runs this once each time the dialog enters the composition, so the opening is
    // counted once and not on every recomposition.
    LaunchedEffect(Unit) {
        Stats.track("feature_used", "feature" to "feedback_popup_opened")
    }
    // A dismiss request is logged as close_after_sent or dismissed depending on sent, and it never
    // writes the prompt outcome to the model.
    Dialog(onDismissRequest = { tapped(if (sent) "close_after_sent" else "dismissed"); close() }) {
        Surface(modifier = Modifier.width(460.dp), shape = RoundedCornerShape(28.dp), color = MaterialTheme.colorScheme.background) {
            // The column scrolls because the form plus thumbnails can be taller than the window.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(if (sent) Res.string.lf_thanks_title else Res.string.lf_title),
                    color = Brand.navy, fontWeight = FontWeight.Bold, fontSize = 26.sp, textAlign = TextAlign.Center,
                )
                if (sent) {
                    Text(stringResource(Res.string.lf_thanks_text), textAlign = TextAlign.Center)
                    CheersRow(stringResource(Res.string.lf_thanks_cheers))
                    Button(
                        onClick = { tapped("close_after_sent"); close() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White),
                    ) { Text(stringResource(Res.string.lf_close)) }
                } else {
                    // The first paragraph is one Text with a bold lead-in span followed by the
                    // rest in normal weight.
                    Text(
                        buildAnnotatedString {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(stringResource(Res.string.lf_p1_bold)) }
                            append(stringResource(Res.string.lf_p1_rest))
                        },
                        textAlign = TextAlign.Center,
                    )
                    Text(stringResource(Res.string.lf_p2), textAlign = TextAlign.Center)
                    Text(stringResource(Res.string.lf_p3), textAlign = TextAlign.Center)
                    Text(stringResource(Res.string.lf_p4), textAlign = TextAlign.Center)
                    CheersRow(stringResource(Res.string.lf_cheers))
                    Text(stringResource(Res.string.lf_feedback), modifier = Modifier.fillMaxWidth(), color = Brand.navy, fontWeight = FontWeight.Bold)
                    // Input past 5000 characters, typed or pasted, is silently dropped on each
                    // change.
                    OutlinedTextField(
                        value = text, onValueChange = { text = it.take(5000) }, modifier = Modifier.fillMaxWidth().height(110.dp),
                        placeholder = { Text(stringResource(Res.string.lf_feedback_hint)) },
                    )
                    Text(stringResource(Res.string.lf_screenshots), modifier = Modifier.fillMaxWidth(), color = Brand.navy, fontWeight = FontWeight.Bold)
                    // Thumbnails in a row, followed by the + button while fewer than 3 are attached.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // remember(f) decodes each file only once; if FeedbackShots.jpeg gives
                        // null, the tile shows only its remove button.
                        shots.forEach { f ->
                            val img = remember(f) {
                                FeedbackShots.jpeg(f)?.let { SkiaImage.makeFromEncoded(it).toComposeImageBitmap() }
                            }
                            Box(modifier = Modifier.size(66.dp)) {
                                if (img != null) Image(img, null, modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop)
                                // Remove: a small X on the thumbnail's corner.
                                Box(
                                    modifier = Modifier.align(Alignment.TopEnd)
                                        .size(22.dp).clip(CircleShape)
                                        .background(Brand.navy)
                                        .clickable { tapped("screenshot_removed"); shots = shots - f },
                                    contentAlignment = Alignment.Center,
                                ) { Text("x", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 12.sp) }
                            }
                        }
                        // The add tile is shown only while fewer than three screenshots are
                        // attached.
                        if (shots.size < FeedbackShots.MAX) {
                            Box(
                                modifier = Modifier.size(66.dp).clip(RoundedCornerShape(10.dp))
                                    .background(MaterialTheme.colorScheme.surfaceVariant)
                                    .clickable {
                                        tapped("screenshot_add")
                                        // A LOAD FileDialog is modal, so setting it visible blocks
                                        // until the user closes it, and files can be read right
                                        // after; orEmpty covers a null array.
                                        val picker = FileDialog(null as Frame?, "", FileDialog.LOAD)
                                        picker.isMultipleMode = true
                                        picker.isVisible = true
                                        // The new list comes from FeedbackShots.accept, given the
                                        // current shots and the picked files, not from simply
                                        // appending the picks.
                                        shots = FeedbackShots.accept(shots, picker.files.orEmpty().toList())
                                    },
                                contentAlignment = Alignment.Center,
                            ) { Text("+", color = Brand.gold, fontSize = 26.sp) }
                        }
                    }
                    Text(stringResource(Res.string.lf_email), modifier = Modifier.fillMaxWidth(), color = Brand.navy, fontWeight = FontWeight.Bold)
                    // The address is capped at 200 characters, and any edit clears attempted so
                    // the error hint hides until the next submit.
                    OutlinedTextField(
                        value = email, onValueChange = { email = it.take(200); attempted = false }, modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(stringResource(Res.string.lf_email_hint)) }, singleLine = true,
                    )
                    // The error shows only when a submit was attempted and the address is
                    // non-blank but invalid; an empty address never shows it.
                    if (feedbackEmailError(email, attempted)) {
                        Text(stringResource(Res.string.dl_bad_email), color = Brand.resistance, fontSize = 13.sp, textAlign = TextAlign.Center)
                    }
                    // Set by the onFailed callback and cleared at the start of the next send.
                    if (failed) Text(stringResource(Res.string.lf_not_sent), color = Brand.resistance, fontSize = 13.sp, textAlign = TextAlign.Center)
                    // Order matters: attempted is set first so an invalid email shows its hint,
                    // then an invalid email or a blank message returns without sending, and a
                    // blank message shows no hint. Setting sending disables the button and
                    // prevents a double send; for example, an empty email with text "hi" passes
                    // both checks.
                    Button(onClick = {
                        tapped("message_founder_tapped")
                        attempted = true
                        if (feedbackEmailInvalid(email)) return@Button
                        if (text.isBlank()) return@Button
                        sending = true; failed = false
                        scope.launch {
                            // The callbacks only change this dialog's state: onSent switches to
                            // the thank-you view, onFailed shows the error, and onFinally's lambda
                            // clears sending so the button is enabled again.
                            sendFeedback(m, opened, text, email, shots,
                                onSent = { sent = true }, onFailed = { failed = true }, onFinally = { sending = false })
                        }
                    }, modifier = Modifier.fillMaxWidth().height(52.dp), enabled = !sending,
                        colors = ButtonDefaults.buttonColors(containerColor = Brand.navy, contentColor = Color.White)) { Text(stringResource(Res.string.lf_message)) }
                    // The decline time and the "declined" outcome are written through m.change
                    // only when asked is true; the dialog closes either way.
                    TextButton(onClick = {
                        tapped("no_thanks")
                        if (asked) m.change { it.copy(feedbackAskedAt = System.currentTimeMillis(), feedbackState = "declined") }
                        close()
                    }) { Text(stringResource(Res.string.lf_no_thanks)) }
                }
            }
        }
    }
}

// Keeps a non-blank earlier value, otherwise uses the current one.
fun feedbackFromScreen(prev: String?, current: String): String =
    prev?.takeIf { it.isNotBlank() } ?: current
