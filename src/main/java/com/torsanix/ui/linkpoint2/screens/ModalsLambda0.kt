/*
 * Holds four dp values, the tokens and two callbacks so they can be replayed as a composable call.
 * Each invoke passes them unchanged to paddedActionsContent, together with the composer and the
 * caller's changed mask.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.runtime.Composer

import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

class ModalsLambda0(
    private val dp0: Float,
    private val dp1: Float,
    private val dp2: Float,
    private val dp3: Float,
    private val tokens: Linkpoint2Tokens,
    private val onAction: () -> Unit,
    private val onDismiss: () -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changedMask: Int
    ) {
        paddedActionsContent(
            dp0,
            dp1,
            dp2,
            dp3,
            tokens,
            onAction,
            onDismiss,
            composer,
            changedMask
        )
    }
}
