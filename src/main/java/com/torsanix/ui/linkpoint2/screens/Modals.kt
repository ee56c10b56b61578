/*
 * The Linkpoint 2 modal dialogs the screens ask for confirmations with: the variant modal (a label
 * tag, title, text, confirm and dismiss; variant 1 is destructive, its confirm drawn in the error
 * colour) and the three-action modal (yes, no and an extra action that its footer names).
 * Their bodies are VariantModalContentLambda / ThreeActionModalContentLambda and their padded
 * action row PaddedActionsContentLambda, in Compose's compiled form; RestartVariantModalLambda /
 * RestartThreeActionModalLambda run the two modals the same way.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.torsanix.ui.common.draw
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

/** The words on the action row's two buttons, and whether its confirm is destructive. */
private class ModalActions(val confirm: String, val dismiss: String, val destructive: Boolean)

/**
 * This default applies when the action row is drawn outside both modals' providers: OK and Cancel,
 * not destructive. Because it is static, providing a new value recomposes the whole provided
 * subtree instead of tracking individual reads.
 */
private val LocalModalActions = staticCompositionLocalOf { ModalActions("OK", "Cancel", false) }

@Composable
fun L2VariantModal(
    title: String,
    body: String,
    confirmLabel: String,
    dismissLabel: String,
    label: String,
    variant: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onExtra: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val tokens = Linkpoint2.tokens
    // Back press or a tap outside the dialog calls onDismiss, the same callback handed to the
    // content below for its dismiss button.
    Dialog(onDismissRequest = onDismiss) {
        ModalSurface(tokens, modifier) {
            // The label tag is the only place this modal can trigger onExtra. With an empty label,
            // onExtra cannot be reached.
            if (label.isNotEmpty()) {
                Text(
                    label,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.clickable(onClick = onExtra),
                )
            }
            // The content call below receives no button words, so the labels and the destructive
            // flag travel through LocalModalActions to paddedActionsContent. Only variant 1 is
            // destructive; 0, 2 or any other value gets default button colours.
            CompositionLocalProvider(
                LocalModalActions provides ModalActions(confirmLabel, dismissLabel, variant == 1),
            ) {
                // An empty subtitle and footer are passed here, along with the label, tokens and
                // both callbacks.
                VariantModalContentLambda(label, tokens, variant, title, "", body, "", onConfirm, onDismiss)
                    .invoke(currentComposer, 0)
            }
        }
    }
}

@Composable
fun L2ThreeActionModal(
    title: String,
    subtitle: String,
    body: String,
    footer: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onExtra: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val tokens = Linkpoint2.tokens
    Dialog(onDismissRequest = onDismiss) {
        ModalSurface(tokens, modifier) {
            // The buttons always read Yes and No and never use the error colour, whatever text the
            // caller supplies.
            CompositionLocalProvider(LocalModalActions provides ModalActions("Yes", "No", false)) {
                ThreeActionModalContentLambda(tokens, title, subtitle, body, footer, onConfirm, onDismiss, onExtra)
                    .invoke(currentComposer, 0)
            }
        }
    }
}

@Composable
private fun ModalSurface(tokens: Linkpoint2Tokens, modifier: Modifier, content: @Composable () -> Unit) {
    // The background and the border share one shape, so the stroke follows the rounded corners.
    val shape = RoundedCornerShape(tokens.radii.lg)
    // Each modal's pieces stack inside this column with 8 dp gaps and 20 dp of padding around
    // them.
    Column(
        modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, shape)
            .border(1.dp, tokens.glass.stroke, shape)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

/**
 * The four padding arguments are plain numbers, turned into dp below.
 */
fun paddedActionsContent(
    start: Float, top: Float, end: Float, bottom: Float,
    tokens: Linkpoint2Tokens,
    onAction: () -> Unit,
    onDismiss: () -> Unit,
    composer: Composer,
    changed: Int,
) = composer.draw(changed) {
    // Reads the nearest provider, which is whichever modal wraps this call. Outside both modals it
    // falls back to OK and Cancel.
    val actions = LocalModalActions.current
    // spacedBy with Alignment.End packs both buttons against the end edge with 8 dp between them.
    // Dismiss comes first, so confirm sits last.
    Row(
        Modifier.fillMaxWidth().padding(start.dp, top.dp, end.dp, bottom.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End),
    ) {
        TextButton(onClick = onDismiss) { Text(actions.dismiss) }
        Button(
            onClick = onAction,
            colors = if (actions.destructive) {
                ButtonDefaults.buttonColors(MaterialTheme.colorScheme.error)
            } else {
                ButtonDefaults.buttonColors()
            },
        ) { Text(actions.confirm) }
    }
}

fun variantModalContent(
    label: String,
    tokens: Linkpoint2Tokens,
    variant: Int,
    title: String,
    subtitle: String,
    body: String,
    footer: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    composer: Composer,
    changed: Int,
) = composer.draw(changed) {
    ModalTexts(title, subtitle, body)
    // Only confirm and dismiss are wired to the row, with 8 dp of top padding separating it from
    // the texts above.
    PaddedActionsContentLambda(0f, 8f, 0f, 0f, tokens, onConfirm, onDismiss).invoke(currentComposer, 0)
    // Here the footer is plain text; in threeActionModalContent the same footer becomes a button.
    if (footer.isNotEmpty()) Text(footer, style = MaterialTheme.typography.bodySmall)
}

fun threeActionModalContent(
    tokens: Linkpoint2Tokens,
    title: String,
    subtitle: String,
    body: String,
    footer: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onExtra: () -> Unit,
    composer: Composer,
    changed: Int,
) = composer.draw(changed) {
    ModalTexts(title, subtitle, body)
    PaddedActionsContentLambda(0f, 8f, 0f, 0f, tokens, onConfirm, onDismiss).invoke(currentComposer, 0)
    // The footer is the only way to trigger onExtra here. An empty footer leaves onExtra
    // unreachable.
    if (footer.isNotEmpty()) TextButton(onClick = onExtra) { Text(footer) }
}

@Composable
private fun ModalTexts(title: String, subtitle: String, body: String) {
    // The title is always drawn, even when empty, while an empty subtitle or body is left out.
    Text(title, style = MaterialTheme.typography.titleLarge)
    if (subtitle.isNotEmpty()) Text(subtitle, style = MaterialTheme.typography.titleSmall)
    if (body.isNotEmpty()) Text(body, style = MaterialTheme.typography.bodyMedium)
}

fun restartVariantModal(
    title: String, body: String, confirmLabel: String, dismissLabel: String, label: String, variant: Int,
    onConfirm: () -> Unit, onDismiss: () -> Unit, onExtra: () -> Unit, modifier: Modifier,
    changed: Int, defaultMask: Int, composer: Composer, changedMask: Int,
) = composer.draw(changed or 1) {
    // Draws L2VariantModal again with the arguments it was given, through composer.draw with the
    // lowest bit of changed set.
    L2VariantModal(title, body, confirmLabel, dismissLabel, label, variant, onConfirm, onDismiss, onExtra, modifier)
}

fun restartThreeActionModal(
    title: String, subtitle: String, body: String, footer: String,
    onConfirm: () -> Unit, onDismiss: () -> Unit, onExtra: () -> Unit, modifier: Modifier,
    changed: Int, defaultMask: Int, composer: Composer, changedMask: Int,
) = composer.draw(changed or 1) {
    // Draws L2ThreeActionModal again with the arguments it was given, through composer.draw with
    // the lowest bit of changed set.
    L2ThreeActionModal(title, subtitle, body, footer, onConfirm, onDismiss, onExtra, modifier)
}
