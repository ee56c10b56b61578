/*
 * Stores the tokens, four texts and three callbacks so a three-action modal body can be composed
 * later. Every invoke passes them unchanged to threeActionModalContent, appending the composer and
 * the changed mask it was called with.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composer

import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

class ThreeActionModalContentLambda(
    private val tokens: Linkpoint2Tokens,
    private val title: String,
    private val subtitle: String,
    private val body: String,
    private val footer: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onExtra: () -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changedMask: Int
    ) {
        threeActionModalContent(
            tokens,
            title,
            subtitle,
            body,
            footer,
            onConfirm,
            onDismiss,
            onExtra,
            composer,
            changedMask
        )
    }
}
