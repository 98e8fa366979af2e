/*
 * Shows a full-screen review form where the user picks a one-to-five star rating, types a name, a
 * review and an optional email, and sends them through the model's review service. All form state
 * lives in remembered Compose state inside ReviewPage. The send button launches a coroutine that
 * calls submit. On success it stores the thank-you name, which brings up a modal overlay; on
 * failure it sets a flag that shows an error line. Most interactions are reported to Stats through
 * rv, and closing is reported differently depending on whether a review was sent or anything was
 * typed.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.Stats
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.app_art
import com.evvino.desktop.generated.resources.lf_email
import com.evvino.desktop.generated.resources.lf_not_sent
import com.evvino.desktop.generated.resources.lf_thanks_cheers
import com.evvino.desktop.generated.resources.rv_close
import com.evvino.desktop.generated.resources.rv_close_desc
import com.evvino.desktop.generated.resources.rv_email_hint
import com.evvino.desktop.generated.resources.rv_email_sub
import com.evvino.desktop.generated.resources.rv_name
import com.evvino.desktop.generated.resources.rv_name_hint
import com.evvino.desktop.generated.resources.rv_review
import com.evvino.desktop.generated.resources.rv_review_hint
import com.evvino.desktop.generated.resources.rv_send
import com.evvino.desktop.generated.resources.rv_thanks_text
import com.evvino.desktop.generated.resources.rv_thanks_title
import com.evvino.desktop.generated.resources.rv_title
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Every event from this page carries the same area value, so only the button name tells events
 * apart.
 */
internal fun rv(button: String) = Stats.track("button_tapped",
    "button" to button, "area" to "review_page")

@Composable
fun ReviewPage(m: DesktopModel, close: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Captured once on first composition, so time_to_submit_sec is measured from page open; a
    // submit 90500 ms later reports 90.5.
    val opened = remember { System.currentTimeMillis() }
    // Starts at five stars and changes only through star clicks.
    var rating by remember { mutableStateOf(5) }
    var name by remember { mutableStateOf("") }
    var review by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    // Null until a submission succeeds, then holds the trimmed name. Being non-null both shows the
    // overlay and marks the page as sent for close tracking.
    var thanks by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so the open event fires once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { Stats.track("feature_used", "feature" to "review_page_opened") }

    // Close is tracked as after-sent, empty, or with something typed.
    fun closeX() {
        // Order matters because the fields keep their text after a send; checking thanks first
        // stops a sent page from being reported as close_typed. The empty case uses isBlank, so
        // whitespace-only fields count as empty.
        when {
            thanks != null -> rv("close_after_sent")
            name.isBlank() && review.isBlank() && email.isBlank() -> rv("close_empty")
            else -> rv("close_typed")
        }
        close()
    }

    val negRed = Brand.resistance
    // Stars use this fixed colour rather than a Brand colour, both filled and dimmed.
    val goldC = Color(0xFFF5A623)
    val navy = Brand.navy

    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize()) {
            // Scrolling keeps the whole form reachable in short windows; the close button and
            // overlay sit outside this column so they don't scroll away.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The extra horizontal padding keeps long centred titles from running under the
                // close button pinned at the top end.
                Text(stringResource(Res.string.rv_title),
                    fontSize = 30.sp, fontWeight = FontWeight.Bold, color = navy,
                    textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 48.dp))
                Image(painterResource(Res.drawable.app_art), contentDescription = null,
                    modifier = Modifier.size(72.dp).clip(RoundedCornerShape(16.dp)))
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Star s is full when s <= rating, so a rating of 3 fills stars 1–3 and dims
                    // 4–5 to 25% alpha. Clicking the star already selected changes nothing and
                    // logs nothing.
                    for (s in 1..5) {
                        Icon(Icons.Filled.Star, null,
                            tint = if (s <= rating) goldC else goldC.copy(alpha = 0.25f),
                            modifier = Modifier.size(40.dp).clip(CircleShape)
                                .clickable { if (rating != s) { rating = s; rv("stars_changed") } })
                    }
                }
                // Caps the form at 620dp so fields don't stretch across wide windows, while
                // fillMaxWidth lets them shrink on narrow ones.
                Column(Modifier.widthIn(max = 620.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start) {
                    Text(stringResource(Res.string.rv_name), color = navy, fontWeight = FontWeight.Bold)
                    // name_started fires only on the change from empty to non-empty, so clearing
                    // the field and typing again logs it again. Longer input, such as a paste, is
                    // cut to 100 characters rather than rejected.
                    OutlinedTextField(name, { v -> if (name.isEmpty() && v.isNotEmpty()) rv("name_started")
                            name = v.take(100) }, singleLine = true,
                        placeholder = { Text(stringResource(Res.string.rv_name_hint)) },
                        shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth())
                    Text(stringResource(Res.string.rv_review), color = navy, fontWeight = FontWeight.Bold)
                    // Same start-tracking and truncation as the name, with a 5000-character cap.
                    OutlinedTextField(review, { v -> if (review.isEmpty() && v.isNotEmpty()) rv("review_started")
                            review = v.take(5000) },
                        placeholder = { Text(stringResource(Res.string.rv_review_hint)) },
                        shape = RoundedCornerShape(14.dp),
                        modifier = Modifier.fillMaxWidth().height(110.dp))
                    Text(stringResource(Res.string.lf_email), color = navy, fontWeight = FontWeight.Bold)
                    // Email is optional, capped at 200 characters, and not checked or tracked
                    // while typing.
                    OutlinedTextField(email, { email = it.take(200) }, singleLine = true,
                        placeholder = { Text(stringResource(Res.string.rv_email_hint)) },
                        shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth())
                    Text(stringResource(Res.string.rv_email_sub), fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // The error line stays up until the next valid send attempt clears failed.
                    if (failed) Text(stringResource(Res.string.lf_not_sent), fontSize = 13.sp, color = negRed)
                    // send_tapped is logged on every tap. If the name or review is blank nothing
                    // else happens and no message is shown.
                    Button(onClick = {
                        rv("send_tapped")
                        if (name.isNotBlank() && review.isNotBlank()) {
                            // Setting sending disables the button, so a second tap can't start
                            // another submit while one is running.
                            sending = true; failed = false
                            scope.launch {
                                // The untrimmed fields and the current rating are passed. Only the
                                // Boolean result decides which branch runs.
                                val ok = m.reviewService.submit(name, review, email, rating, opened)
                                if (ok) {
                                    // The fields are not cleared here; the overlay shows on top of
                                    // the filled form, and the length stats use trimmed values.
                                    thanks = name.trim()
                                    Stats.track("review_submitted",
                                        "rating" to rating, "name_len" to name.trim().length,
                                        "review_len" to review.trim().length, "has_email" to email.isNotBlank(),
                                        "time_to_submit_sec" to (System.currentTimeMillis() - opened) / 1000.0)
                                } else { failed = true }
                                // Reset in both branches so the button is enabled again after a
                                // failure and a retry is possible.
                                sending = false
                            }
                        }
                    }, enabled = !sending, modifier = Modifier.fillMaxWidth().height(52.dp),
                        colors = ButtonDefaults.buttonColors(navy, Color.White)) {
                        Text(stringResource(Res.string.rv_send))
                    }
                }
            }

            // Close button pinned to the top end.
            Box(Modifier.align(Alignment.TopEnd).padding(16.dp).size(40.dp).clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable { closeX() }, contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.Close, stringResource(Res.string.rv_close_desc), tint = navy)
            }

            // Thank-you overlay shown once a review is sent.
            thanks?.let { t ->
                Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)).clickable(enabled = false) {},
                    Alignment.Center) {
                    Surface(Modifier.widthIn(max = 380.dp).padding(24.dp),
                        shape = RoundedCornerShape(28.dp), color = MaterialTheme.colorScheme.background) {
                        Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // The title string is formatted with the trimmed name held in thanks.
                            Text(stringResource(Res.string.rv_thanks_title, t),
                                fontSize = 26.sp, fontWeight = FontWeight.Bold, color = navy, textAlign = TextAlign.Center)
                            Text(stringResource(Res.string.rv_thanks_text), textAlign = TextAlign.Center)
                            CheersRow(stringResource(Res.string.lf_thanks_cheers))
                            // Logs the same close_after_sent event that closeX would, then closes
                            // directly.
                            Button(onClick = { rv("close_after_sent"); close() },
                                modifier = Modifier.fillMaxWidth().height(52.dp),
                                colors = ButtonDefaults.buttonColors(Brand.gold, Color.White)) {
                                Text(stringResource(Res.string.rv_close))
                            }
                        }
                    }
                }
            }
        }
    }
}
