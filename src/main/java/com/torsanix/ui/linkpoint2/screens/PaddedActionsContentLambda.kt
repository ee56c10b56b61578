/*
 * Holds four dp values, the tokens and two callbacks so they can be replayed as a composable call.
 * Each invoke passes them unchanged to paddedActionsContent, together with the composer and the
 * caller's changed mask.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composer

import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

class PaddedActionsContentLambda(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float,
    private val tokens: Linkpoint2Tokens,
    private val onAction: () -> Unit,
    private val onDismiss: () -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changedMask: Int
    ) {
        paddedActionsContent(
            start,
            top,
            end,
            bottom,
            tokens,
            onAction,
            onDismiss,
            composer,
            changedMask
        )
    }
}
