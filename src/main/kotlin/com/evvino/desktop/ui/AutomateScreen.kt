/*
 * The Automate tab, one screen per AutomateStep held in model.automate: how it works with the
 * examples (Main), one example (Example), the request form (Schedule) and the confirmation once
 * the note went out (Sent). The form sends through sendAutomate as a "consulting" message.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.core.DesktopInstallLink
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.co3_ty_hi
import com.evvino.desktop.generated.resources.co3_ty_hi_name
import com.evvino.desktop.generated.resources.contact_ph_consulting
import com.evvino.desktop.generated.resources.contact_sent
import com.evvino.desktop.generated.resources.dl_bad_email
import com.evvino.desktop.generated.resources.field_email
import com.evvino.desktop.generated.resources.field_name
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** What was built for others: a title (also a tick row of the form) and what it does. */
internal val automateExamples = listOf(
    "Level alerts on your phone" to "A message the moment the price reaches one of your levels.",
    "Paper orders at your levels" to "Practice orders placed at support and resistance, each fill logged.",
    "Levels in your spreadsheet" to "Each session's levels written into your own sheet before the open.",
)

/** The Automate tab, on the step the model holds. */
@Composable
fun AutomateScreen(model: DesktopModel) {
    // The outer Column scrolls, so a tall step such as the form, with its tick rows and three
    // fields, stays reachable in a short window.
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // widthIn caps the column before fillMaxWidth fills it. A 900 dp window gives a 640 dp
            // column and a 500 dp window gives 500 dp, with 24 dp of padding inside either.
            Column(Modifier.widthIn(max = 640.dp).fillMaxWidth().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // The step comes from model.automate, which the buttons in this file assign to
                // move between the Main, Example, Schedule and Sent steps.
                when (val step = model.automate) {
                    AutomateStep.Main -> AutomateMain(model)
                    // An example number past the list shows the main step.
                    is AutomateStep.Example -> automateExamples.getOrNull(step.index)
                        ?.let { AutomateExample(model, it) } ?: AutomateMain(model)
                    // The form is remembered inside AutomateRequest, so leaving this step through
                    // Close drops the ticks and the typed text.
                    AutomateStep.Schedule -> AutomateRequest(model)
                    is AutomateStep.Sent -> AutomateSent(model, step.name)
                }
            }
        }
    }
}

/**
 * Tapping a card logs the tap and then stores that card's index in an Example step, which the
 * screen above looks up again in automateExamples.
 */
@Composable
private fun ColumnScope.AutomateMain(m: DesktopModel) {
    HowItWorksContent()
    automateExamples.forEachIndexed { i, (title, body) ->
        Surface(Modifier.fillMaxWidth().clickable { tapTag("automate_example", "automate"); m.automate = AutomateStep.Example(i) },
            shape = card) {
            Column(Modifier.padding(12.dp)) {
                Text(title, color = Brand.navy, fontWeight = FontWeight.Bold)
                Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            }
        }
    }
    // The same ScheduleButton ends both Main and Example, so either step leads to the request
    // form.
    ScheduleButton(m)
}

@Composable
private fun AutomateExample(m: DesktopModel, example: Pair<String, String>) {
    // first is the title and second is the description, in the same order as the pairs in
    // automateExamples.
    Text(example.first, color = Brand.navy, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Text(example.second, color = Brand.muted, fontSize = 16.sp)
    ScheduleButton(m)
    CloseButton(m)
}

@Composable
private fun ScheduleButton(m: DesktopModel) {
    // The tap is logged before the step changes to Schedule.
    Button(onClick = { tapTag("automate_schedule", "automate"); m.automate = AutomateStep.Schedule },
        modifier = Modifier.fillMaxWidth().height(48.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Brand.gold)) { ScheduleCallLabel() }
}

@Composable
private fun CloseButton(m: DesktopModel) {
    // Close returns to Main from both Example and the form without logging a tap.
    TextButton(onClick = { m.automate = AutomateStep.Main }, modifier = Modifier.fillMaxWidth()) { CloseLabel() }
}

/** The request form's fields, in the holders sendAutomate takes. */
internal class AutomateForm(val opened: Long = System.currentTimeMillis()) {
    /**
     * picked holds indexes into automateExamples in the order they were ticked. Ticking 2 and then
     * 0 gives [2, 0], and unticking removes the index.
     */
    val picked = mutableStateListOf<Int>()
    /**
     * These are passed to sendAutomate as holders rather than values, so it receives the same
     * objects the form's fields show, together with opened, the time the form was built.
     */
    val looking = mutableStateOf("")
    val name = mutableStateOf("")
    val email = mutableStateOf("")
    val failure = mutableStateOf("")
    val sending = mutableStateOf(false)

    /** Sends the note, unless the e-mail fails the app's address check: then [badEmail] shows. */
    suspend fun send(m: DesktopModel, titles: List<String>, badEmail: String) {
        // A failed check shows the bad-email text and returns before sending is set, so the Send
        // button stays enabled for another try.
        if (!DesktopInstallLink.validEmail(email.value)) { failure.value = badEmail; return }
        // Clearing failure first removes an earlier error. Setting sending before the suspending
        // call disables Send, so a second tap during the send is refused.
        failure.value = ""; sending.value = true
        sendAutomate(picked, m, opened, titles, looking, name, email, failure, sending)
    }
}

@Composable
private fun AutomateRequest(m: DesktopModel) {
    // remember keeps one AutomateForm while this step stays composed, so opened records when the
    // form was first shown.
    val form = remember { AutomateForm() }
    val scope = rememberCoroutineScope()
    // The text is resolved here because stringResource must be called during composition and
    // cannot be called inside the launched coroutine.
    val badEmail = stringResource(Res.string.dl_bad_email)
    automateExamples.forEachIndexed { i, (title, _) ->
        val on = i in form.picked
        // on is read while composing. Clicking the row removes the index if it was ticked and
        // appends it otherwise.
        Row(Modifier.fillMaxWidth().clickable { if (on) form.picked.remove(i) else form.picked.add(i) },
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // With onCheckedChange set to null the box only displays its state, so the Row's
            // clickable handles taps on both the box and the title.
            Checkbox(on, onCheckedChange = null)
            Text(title, color = Brand.navy)
        }
    }
    OutlinedTextField(form.looking.value, { form.looking.value = it }, Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(Res.string.contact_ph_consulting)) }, minLines = 3)
    OutlinedTextField(form.name.value, { form.name.value = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(Res.string.field_name)) }, singleLine = true)
    OutlinedTextField(form.email.value, { form.email.value = it }, Modifier.fillMaxWidth(),
        label = { Text(stringResource(Res.string.field_email)) }, singleLine = true)
    // The error line shows only while failure is non-empty. Each send that passes the address
    // check clears it first.
    if (form.failure.value.isNotEmpty()) Text(form.failure.value, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
    // The titles keep list order, so the indexes in picked map onto them: [2] stands for the
    // spreadsheet example. The coroutine runs on the remembered scope, which is cancelled when the
    // form leaves composition.
    Button(onClick = { scope.launch { form.send(m, automateExamples.map { it.first }, badEmail) } },
        modifier = Modifier.fillMaxWidth().height(48.dp), enabled = !form.sending.value,
        colors = ButtonDefaults.buttonColors(containerColor = Brand.navy)) { SendToLeeLabel() }
    CloseButton(m)
}

@Composable
private fun AutomateSent(m: DesktopModel, name: String) {
    // An empty name picks the greeting without a name; any other name is filled into the formatted
    // greeting.
    Text(if (name.isEmpty()) stringResource(Res.string.co3_ty_hi) else stringResource(Res.string.co3_ty_hi_name, name),
        color = Brand.navy, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Text(stringResource(Res.string.contact_sent), color = Brand.muted, fontSize = 16.sp)
    // Closing returns to Main, so the next visit to Schedule builds a fresh form with a new opened
    // time.
    Button(onClick = { m.automate = AutomateStep.Main }, modifier = Modifier.fillMaxWidth().height(48.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Brand.navy)) { CloseLabel() }
}
