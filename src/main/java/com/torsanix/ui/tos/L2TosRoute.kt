/*
 * Passes TosScreen showTos as the inverse of TosActivity's stored-acceptance check. On accept,
 * acceptance is recorded before onAccepted runs, so the caller already sees it stored; decline
 * only forwards to onDeclined.
 */
package com.torsanix.ui.tos

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun L2TosRoute(
    onAccepted: () -> Unit,
    onDeclined: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val showTos = !TosActivity.hasAcceptedTos(context)
    TosScreen(
        showTos = showTos,
        onAccept = {
            TosActivity.recordTosAcceptance(context)
            onAccepted()
        },
        onDecline = onDeclined,
        modifier = modifier,
    )
}
