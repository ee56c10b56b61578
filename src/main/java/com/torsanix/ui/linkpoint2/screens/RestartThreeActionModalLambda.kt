/*
 * Captures four texts, three callbacks, a modifier and two flag values so a three-action modal can
 * be composed again. Each invoke forwards them to restartThreeActionModal.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class RestartThreeActionModalLambda(
    private val title: String,
    private val subtitle: String,
    private val body: String,
    private val footer: String,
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
        // The changed and defaultMask values are fixed when the object is built, while changedMask
        // comes fresh from each call.
        restartThreeActionModal(
            title,
            subtitle,
            body,
            footer,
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
