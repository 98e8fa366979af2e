/*
 * Renders a card that offers consulting work, and a dialog that sends a contact message through
 * DesktopModel. WorkWithMeCard keeps a local flag that shows ContactSheet when the outlined button
 * is pressed, and clears it when the sheet calls close. ContactSheet keeps every form field in
 * remembered state. Its send button is enabled only when a simple email and message check passes,
 * the start-up timer has fired and no send is in flight. Sending passes the field values to
 * m.submitContact in a coroutine: a null result switches to a confirmation view, and a string
 * result is shown as an error under the form.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.cancel
import com.evvino.desktop.generated.resources.contact_english
import com.evvino.desktop.generated.resources.contact_me
import com.evvino.desktop.generated.resources.contact_ph_consulting
import com.evvino.desktop.generated.resources.contact_ph_feedback
import com.evvino.desktop.generated.resources.contact_ph_help
import com.evvino.desktop.generated.resources.contact_send
import com.evvino.desktop.generated.resources.contact_sent
import com.evvino.desktop.generated.resources.done
import com.evvino.desktop.generated.resources.field_email
import com.evvino.desktop.generated.resources.field_name
import com.evvino.desktop.generated.resources.topic_consulting
import com.evvino.desktop.generated.resources.topic_feedback
import com.evvino.desktop.generated.resources.topic_help
import com.evvino.desktop.generated.resources.work_with_me
import com.evvino.desktop.generated.resources.work_with_me_body
import com.evvino.desktop.generated.resources.work_with_me_btn
import com.evvino.desktop.generated.resources.work_with_me_inquire
import com.evvino.desktop.generated.resources.work_with_me_terms
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

// "Work with me" card: a link to the consulting page and a button that opens the contact form.

@Composable
fun WorkWithMeCard(m: DesktopModel) {
    // Setting contact to false removes ContactSheet from composition, which discards its
    // remembered fields, so each reopening starts with an empty form and a fresh timer.
    var contact by remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxWidth(), shape = card) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.Build, null, Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Text(
                    stringResource(Res.string.work_with_me), fontWeight = FontWeight.SemiBold,
                    fontSize = 17.sp, color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
            Text(
                stringResource(Res.string.work_with_me_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                stringResource(Res.string.work_with_me_terms), fontSize = 13.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The two buttons share the row through equal weights, and each label is held to one
            // ellipsized line so a long string cannot make either button taller than 44dp.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // This button hands the consulting page to m.browse and does not open the contact
                // form.
                Button(
                    onClick = { m.browse("https://vendor.example/consulting") },
                    modifier = Modifier.weight(1f).height(44.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Brand.gold, contentColor = Color.White,
                    ),
                ) {
                    Text(stringResource(Res.string.work_with_me_btn), maxLines = 1,
                        softWrap = false, overflow = TextOverflow.Ellipsis)
                }
                // It only sets the flag; the dialog is composed after the Surface, at the end of
                // this function.
                OutlinedButton(
                    onClick = { contact = true },
                    modifier = Modifier.weight(1f).height(44.dp),
                ) {
                    Text(stringResource(Res.string.work_with_me_inquire), maxLines = 1,
                        softWrap = false, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
    // The sheet always opens on the consulting topic, and the user can switch topic inside it.
    if (contact) {
        ContactSheet(m, startTopic = "consulting", close = { contact = false })
    }
}

// Contact / help / feedback dialog.
@Composable
fun ContactSheet(m: DesktopModel, startTopic: String, close: () -> Unit) {
    // The scope belongs to the dialog's composition, so a send still running when the dialog
    // closes is cancelled along with it.
    val scope = rememberCoroutineScope()
    // The open time is captured once and used to compute elapsedMs at send time; for example,
    // opening at T and sending at T+12500 passes 12500.
    val opened = remember { System.currentTimeMillis() }
    var topic by remember { mutableStateOf(startTopic) }
    var name by remember { mutableStateOf("") }
    // The email starts with the signed-in account's address when there is one, otherwise it starts
    // empty.
    var email by remember { mutableStateOf(m.account?.email ?: "") }
    var text by remember { mutableStateOf("") }
    // waited, sending, sent and failure together decide whether the button is enabled and which
    // view the dialog shows.
    var waited by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }
    var sent by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    // The send button stays disabled for 3 seconds after the form opens.
    LaunchedEffect(Unit) { delay(3000); waited = true }
    val ready = email.contains("@") && email.contains(".") && text.isNotBlank()
    // The first item of each pair is the topic value sent to the model; the same values choose the
    // message label below.
    val topics = listOf(
        "consulting" to Res.string.topic_consulting,
        "help" to Res.string.topic_help,
        "feedback" to Res.string.topic_feedback,
    )

    // Dismissing the dialog calls close, which has the same effect as Cancel.
    Dialog(onDismissRequest = close) {
        Surface(Modifier.width(520.dp), shape = card) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    stringResource(Res.string.contact_me), fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Once sent is true the form is replaced for good; the only way back to an empty
                // form is to close and reopen the dialog.
                if (sent) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.CheckCircle, null, tint = Brand.support)
                        Text(stringResource(Res.string.contact_sent), modifier = Modifier.padding(start = 8.dp))
                    }
                    TextButton(onClick = close, modifier = Modifier.align(Alignment.End)) {
                        Text(stringResource(Res.string.done))
                    }
                } else {
                    // Topic as a segmented control with three equal options.
                    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                        // itemShape uses the index and the total count to give the outer ends of
                        // the row rounded corners, so the three buttons read as one control.
                        topics.forEachIndexed { i, (value, label) ->
                            SegmentedButton(
                                selected = topic == value,
                                onClick = { topic = value },
                                shape = SegmentedButtonDefaults.itemShape(i, topics.size),
                            ) { Text(stringResource(label)) }
                        }
                    }
                    // take(100) cuts overlong input, including pasted text, to 100 characters
                    // instead of rejecting it; the email and message fields below do the same at
                    // 200 and 5000.
                    OutlinedTextField(
                        value = name, onValueChange = { name = it.take(100) },
                        label = { Text(stringResource(Res.string.field_name)) },
                        modifier = Modifier.fillMaxWidth(), singleLine = true,
                    )
                    OutlinedTextField(
                        value = email, onValueChange = { email = it.take(200) },
                        label = { Text(stringResource(Res.string.field_email)) },
                        modifier = Modifier.fillMaxWidth(), singleLine = true,
                    )
                    OutlinedTextField(
                        value = text, onValueChange = { text = it.take(5000) },
                        modifier = Modifier.fillMaxWidth(), minLines = 5,
                        label = {
                            Text(
                                stringResource(
                                    when (topic) {
                                        "help" -> Res.string.contact_ph_help
                                        "feedback" -> Res.string.contact_ph_feedback
                                        else -> Res.string.contact_ph_consulting
                                    }
                                )
                            )
                        },
                    )
                    Text(
                        stringResource(Res.string.contact_english), fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // failure holds the message from the last failed send, and it is cleared as
                    // soon as a new send starts.
                    failure?.let {
                        Text(it, color = Brand.resistance, fontSize = 13.sp)
                    }
                    Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.Top) {
                        TextButton(onClick = close) { Text(stringResource(Res.string.cancel)) }
                        // A form that is valid after two seconds stays disabled until waited turns
                        // true, and setting sending to true on click blocks a second submission
                        // while the first is pending.
                        Button(
                            enabled = ready && waited && !sending,
                            onClick = {
                                sending = true; failure = null
                                scope.launch {
                                    // The call runs inside the dialog's coroutine; a null result
                                    // is treated as success and any string as the error to
                                    // display.
                                    val error = m.submitContact(
                                        topic = topic, name = name, email = email, message = text,
                                        website = "",
                                        elapsedMs = System.currentTimeMillis() - opened,
                                    )
                                    if (error == null) sent = true
                                    else failure = error
                                    // sending is reset on both outcomes, so the button comes back
                                    // after a failure and the user can retry with the same field
                                    // values.
                                    sending = false
                                }
                            },
                        ) {
                            Text(stringResource(Res.string.contact_send))
                        }
                    }
                }
            }
        }
    }
}
