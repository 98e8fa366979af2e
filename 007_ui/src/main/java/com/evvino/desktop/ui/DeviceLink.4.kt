/*
 * Renders an email entry form that edits a shared InstallLinkForm and launches a send through
 * submitLink on a caller-supplied coroutine scope. The form object holds the shared state. Typing
 * writes form.email and drops status back to IDLE, the busy flag drives both spinners and the
 * disabled Send button, and status picks which result line appears. Focus and typing events are
 * passed to the caller's callbacks, with focus reported once per focus gain.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.dl_email
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Solid gold fill of the Send button.
private val SendGold = Color(0xFFE0A62E)

/**
 * The install-link email form: an outlined email field plus a full-width Send button, with
 * the SENT / FAILED status line shown above or below the button.
 *
 * [onFocus] fires when the field takes focus and [onTyped] on each edit of the field; both
 * default to no-ops. The send itself is launched on [scope] and reports to [onSendResult].
 *
 * [maxWidth] caps the column width; it defaults to 420 dp.
 *
 * [statusAboveButton] renders the status line ABOVE the Send button (true) or BELOW it
 * (false, the default).
 */
@Composable
fun InstallLinkFields(
    form: InstallLinkForm,
    scope: CoroutineScope,
    statusAboveButton: Boolean = false,
    placeholder: StringResource? = Res.string.dl_email,
    sendRes: StringResource? = null,
    maxWidth: Dp = 420.dp,
    onFocus: () -> Unit = {},
    onTyped: () -> Unit = {},
    onSendResult: (Boolean) -> Unit = {},
) {
    // widthIn caps the constraint before fillMaxWidth fills it, so the column takes the available
    // width only up to maxWidth. With the default, a 600 dp parent gives a 420 dp column and a 300
    // dp parent gives a 300 dp one.
    Column(
        Modifier.widthIn(max = maxWidth).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tracks whether the current focus has already been reported, so [onFocus] fires
        // only on the false->true transition.
        var emailFocusSent by remember { mutableStateOf(false) }
        // Remembered against form and onFocus, so the lambda is rebuilt only when either changes.
        // It reads and writes emailFocusSent through the state delegate, so it always sees the
        // current flag.
        val focusHandler = remember(form, onFocus) {
            { ev: FocusState ->
                when {
                    // Only the first focused event after a loss of focus reaches this branch.
                    // Repeated focused events fall to the next branch, and any unfocused event
                    // clears the flag so the next gain is reported again.
                    ev.isFocused && !emailFocusSent -> {
                        emailFocusSent = true
                        // Focus is passed on only while no result is showing. After SENT or
                        // FAILED, focusing the field stays silent until an edit resets status to
                        // IDLE.
                        if (form.status == SendState.IDLE) {
                            onFocus()
                        }
                    }
                    ev.isFocused -> { /* already focused; ignore repeat events */ }
                    else -> emailFocusSent = false
                }
            }
        }
        // Every edit passes through here. The field shows form.email, so an edit takes effect only
        // through this write.
        val typedHandler = remember(form, onTyped) {
            { t: String ->
                form.email = t
                // reset send status back to IDLE when the email changes
                if (form.status != SendState.IDLE) form.status = SendState.IDLE
                // onTyped runs after the status reset, so the caller already sees the form back at
                // IDLE.
                onTyped()
            }
        }

        // The positional arguments are the value and onValueChange. The 56 dp height and
        // singleLine keep the field one row tall.
        OutlinedTextField(form.email, typedHandler,
                modifier = Modifier.fillMaxWidth().height(56.dp).onFocusChanged(focusHandler),
                placeholder = { placeholder?.let { Text(stringResource(it)) } },
                // Inline send-progress glyph at the end of the field.
                trailingIcon = {
                    if (form.busy) {
                        // This uses the same busy flag as the button, so this spinner and the
                        // disabled button appear and disappear together.
                        LoadingSpinner(size = 16.dp, stroke = 2.dp)
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                shape = RoundedCornerShape(12.dp))

        // The SENT confirmation or the FAILED error line.
        val statusLine: @Composable () -> Unit = {
            when (form.status) {
                // SENT and FAILED share the title style and differ only in color. IDLE and any
                // other state draw no text.
                SendState.SENT -> Text(Strings.sentCheck, style = t(Theme.FONT_TITLE).copy(color = kauri),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                SendState.FAILED -> Text(Strings.sendFailedX,
                        style = t(Theme.FONT_TITLE).copy(color = failRed),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                else -> Unit
            }
        }
        // Exactly one of this call and the one after the button runs, chosen by statusAboveButton,
        // so the status line is never drawn twice.
        if (statusAboveButton) statusLine()

        // Full-width Send button: solid gold with navy text, disabled while a send is in
        // flight so a second tap can't start another request.
        Button(onClick = remember(scope, form, onSendResult) { { scope.launch { submitLink(form, onSendResult) } } },
            modifier = Modifier.fillMaxWidth().height(44.dp),
            enabled = !form.busy,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = SendGold,
                contentColor = Brand.navy,
                disabledContainerColor = SendGold.copy(alpha = 0.45f),
                disabledContentColor = Brand.navy.copy(alpha = 0.5f))) {
                // While a send is in flight the spinner leads the "Sending…" label.
                if (form.busy) {
                    // The 8 dp end padding keeps the spinner from touching the label.
                    LoadingSpinner(modifier = Modifier.padding(end = 8.dp), size = 16.dp, stroke = 2.dp)
                }
                // If busy is true, sendingTitle shows whatever sendRes is. If busy is false and
                // sendRes is null, the label falls back to Strings.send; otherwise it shows the
                // sendRes string.
                Text(if (form.busy) Strings.sendingTitle else sendRes?.let { stringResource(it) } ?: Strings.send,
                    color = Brand.navy)
        }

        // This mirrors the earlier check, so with the default false the status line sits below the
        // button.
        if (!statusAboveButton) statusLine()
    }
}
