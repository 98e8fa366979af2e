/*
 * Builds the desktop consulting card, a circular market bird image, and a contact dialog. The card
 * keeps a local flag that composes the dialog when its second button is pressed; closing the
 * dialog clears the flag and removes it. The dialog keeps its form fields in state and holds back
 * sending for three seconds after it opens. Sending runs in a coroutine through sendContact, which
 * reports back through callbacks that set the sent, failure and sending state.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.allDrawableResources
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.close
import com.evvino.desktop.generated.resources.contact_email
import com.evvino.desktop.generated.resources.contact_english
import com.evvino.desktop.generated.resources.contact_me
import com.evvino.desktop.generated.resources.contact_name
import com.evvino.desktop.generated.resources.contact_ph_consulting
import com.evvino.desktop.generated.resources.contact_ph_feedback
import com.evvino.desktop.generated.resources.contact_ph_help
import com.evvino.desktop.generated.resources.contact_send
import com.evvino.desktop.generated.resources.contact_sent
import com.evvino.desktop.generated.resources.lets_talk_paid
import com.evvino.desktop.generated.resources.topic_consulting
import com.evvino.desktop.generated.resources.topic_feedback
import com.evvino.desktop.generated.resources.topic_help
import com.evvino.desktop.generated.resources.work_with_me
import com.evvino.desktop.generated.resources.work_with_me_body
import com.evvino.desktop.generated.resources.work_with_me_terms
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MarketBird(code: String, size: Dp = 48.dp) {
    // Looks up the bird drawable for the market code; with no matching
    // resource nothing is drawn.
    val birds = Res.allDrawableResources
    // The key is "bird_" plus the lowercased code, so "DE" looks up "bird_de"; the early return
    // skips composing the Image entirely.
    val bird = birds["bird_${code.lowercase()}"] ?: return
    // The size is applied before the circle clip, and Crop scales the drawable to fill that square
    // so the circle has no empty bands.
    Image(
        painter = painterResource(bird),
        contentDescription = null,
        modifier = Modifier.size(size).clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}

/** Consulting card: a button that opens the consulting page and one that
 *  opens the contact form. */
@Composable
fun WorkWithMeCard(m: DesktopModel) {
    // While this flag is true, the contact dialog at the end of this function is composed;
    // pressing the second button sets it.
    var contact by remember { mutableStateOf(false) }
    Surface(modifier = Modifier.fillMaxWidth(), shape = card) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Build, null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
                Text(stringResource(Res.string.work_with_me), modifier = Modifier.padding(start = 8.dp),
                    fontWeight = FontWeight.SemiBold, fontSize = 17.sp, color = MaterialTheme.colorScheme.primary)
            }
            Text(stringResource(Res.string.work_with_me_body), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(stringResource(Res.string.work_with_me_terms), fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Both buttons take weight(1f), so they split the row's width equally at a fixed
                // 44dp height.
                Button(onClick = { m.browse("https://vendor.example/consulting") },
                    modifier = Modifier.weight(1f).height(44.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Brand.gold, contentColor = Color.White)) {
                    Icon(Icons.Filled.OpenInNew, null, modifier = Modifier.size(18.dp))
                    Text(stringResource(Res.string.lets_talk_paid), modifier = Modifier.padding(start = 8.dp),
                        fontWeight = FontWeight.SemiBold)
                }
                OutlinedButton(onClick = { contact = true },
                    modifier = Modifier.weight(1f).height(44.dp)) {
                    Icon(Icons.Filled.Email, null, modifier = Modifier.size(18.dp))
                    Text(stringResource(Res.string.contact_me), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
    // The dialog exists only while the flag is true, so each opening starts with fresh remembered
    // state: a new open time, empty fields and a restarted three-second timer. The close lambda
    // clears the flag, which drops the dialog and discards that state.
    if (contact) ContactSheet(m, "consulting") { contact = false }
}

/** Contact. Consulting, help and feedback all leave through the same form.
 *  The send button unlocks only once three seconds have passed since the
 *  form opened. */
@Composable
fun ContactSheet(m: DesktopModel, startTopic: String, close: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Captured once when the dialog enters composition and passed unchanged to sendContact on
    // every send attempt.
    val opened = remember { System.currentTimeMillis() }
    var topic by remember { mutableStateOf(startTopic) }
    var name by remember { mutableStateOf("") }
    // Prefilled from the account's email; with no account or no email it starts empty.
    var email by remember { mutableStateOf(m.account?.email.orEmpty()) }
    var text by remember { mutableStateOf("") }
    var armed by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }
    var sent by remember { mutableStateOf(false) }
    // Holds the last error text from sendContact; null hides the error line.
    var failure by remember { mutableStateOf<String?>(null) }

    // With Unit as the key, this runs once per opening. If the dialog leaves composition before
    // three seconds pass, the effect is cancelled and armed stays false.
    LaunchedEffect(Unit) {
        delay(3_000)
        armed = true
    }

    val emailOk = "@" in email && "." in email
    // The name is optional; sending needs only a passing email and a message that is not blank.
    val ready = emailOk && text.isNotBlank()
    // Each pair maps the stored topic key to its label; the key is what lands in topic and is
    // passed to sendContact. A startTopic outside these keys leaves no segment selected.
    val topics = listOf(
        "consulting" to Res.string.topic_consulting,
        "help" to Res.string.topic_help,
        "feedback" to Res.string.topic_feedback,
    )

    Dialog(onDismissRequest = close) {
        Surface(modifier = Modifier.width(520.dp), shape = card) {
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(Res.string.contact_me), fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // Once sendContact sets sent, the form is replaced by a confirmation and a close
                // button.
                if (sent) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.CheckCircle, null, tint = Brand.support)
                        Text(stringResource(Res.string.contact_sent), modifier = Modifier.padding(start = 8.dp))
                    }
                    TextButton(onClick = close, modifier = Modifier.align(Alignment.End)) {
                        Text(stringResource(Res.string.close))
                    }
                } else {
                    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                        // itemShape(i, topics.size) gives the first and last segments their
                        // rounded outer corners, so adding a topic needs no shape changes.
                        topics.forEachIndexed { i, (value, label) ->
                            SegmentedButton(
                                selected = topic == value,
                                onClick = { topic = value },
                                shape = SegmentedButtonDefaults.itemShape(i, topics.size),
                                label = { Text(stringResource(label)) },
                            )
                        }
                    }
                    // Input beyond 100 characters is cut off, so a pasted 150-character name keeps
                    // its first 100; the email and message fields cap at 200 and 5000 the same
                    // way.
                    OutlinedTextField(value = name, onValueChange = { name = it.take(100) },
                        modifier = Modifier.fillMaxWidth(), singleLine = true,
                        label = { Text(stringResource(Res.string.contact_name)) })
                    OutlinedTextField(value = email, onValueChange = { email = it.take(200) },
                        modifier = Modifier.fillMaxWidth(), singleLine = true,
                        label = { Text(stringResource(Res.string.contact_email)) })
                    OutlinedTextField(value = text, onValueChange = { text = it.take(5000) },
                        modifier = Modifier.fillMaxWidth(), minLines = 5,
                        label = { Text(stringResource(if (topic == "help") Res.string.contact_ph_help
                            else if (topic == "feedback") Res.string.contact_ph_feedback
                            else Res.string.contact_ph_consulting)) })
                    Text(stringResource(Res.string.contact_english),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                    // The error line shows only while failure is non-null.
                    failure?.let { Text(it, color = Brand.resistance, fontSize = 13.sp) }
                    Row(modifier = Modifier.align(Alignment.End), verticalAlignment = Alignment.Top) {
                        TextButton(onClick = close) { Text(stringResource(Res.string.cancel)) }
                        // sending is set before the coroutine starts, so the button disables on
                        // the same click and a second click cannot launch another send. The
                        // earlier failure is cleared first.
                        Button(
                            onClick = {
                                sending = true
                                failure = null
                                scope.launch {
                                    // The three lambdas let sendContact mark success, report an
                                    // error message and set the sending flag. Whether the button
                                    // is enabled again after a failure depends on sendContact
                                    // calling the last one.
                                    sendContact(m, opened, topic, name, email, text, { sent = true },
                                        { failure = it }, { sending = it })
                                }
                            },
                            enabled = ready && armed && !sending,
                        ) {
                            Text(stringResource(Res.string.contact_send))
                        }
                    }
                }
            }
        }
    }
}
