/*
 * Captures the texts, variant, three callbacks, modifier and two flag values so a variant modal
 * can be composed again on demand. Each invoke forwards everything to restartVariantModal.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class RestartVariantModalLambda(
    private val title: String,
    private val body: String,
    private val confirmLabel: String,
    private val dismissLabel: String,
    private val label: String,
    private val variant: Int,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onExtra: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultMask: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changedMask: Int
    ) {
        // The changed and defaultMask values stay fixed from construction, while changedMask is
        // new on every invoke; both are passed side by side.
        restartVariantModal(
            title,
            body,
            confirmLabel,
            dismissLabel,
            label,
            variant,
            onConfirm,
            onDismiss,
            onExtra,
            modifier,
            changed,
            defaultMask,
            composer,
            changedMask
        )
    }
}
