/*
 * Keeps a label, the tokens, a variant number, four texts and two callbacks for later composition.
 * Each invoke hands them, in that order, to variantModalContent along with the composer and the
 * changed mask it receives, adding nothing of its own.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composer

import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

class VariantModalContentLambda(
    private val label: String,
    private val tokens: Linkpoint2Tokens,
    private val variant: Int,
    private val title: String,
    private val subtitle: String,
    private val body: String,
    private val footer: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changedMask: Int
    ) {
        variantModalContent(
            label,
            tokens,
            variant,
            title,
            subtitle,
            body,
            footer,
            onConfirm,
            onDismiss,
            composer,
            changedMask
        )
    }
}
