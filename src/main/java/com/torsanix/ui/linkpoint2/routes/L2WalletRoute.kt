/*
 * The wallet route and its screen: the L$ balance, the Lindex rate, the transactions as they come
 * (newest first), refresh, Send (pay a resident by key, confirmed in a modal, which a profile's Pay
 * opens too) and Request (the key to give a payer).
 * Its icons, button contents and list header are the lambdas of ComposableSingletons$WalletScreenKt,
 * which is why the file is not named WalletScreen.kt.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.feeds.LiveDataFeedClient
import com.torsanix.ui.linkpoint2.screens.`ComposableSingletons$WalletScreenKt`
import com.torsanix.ui.linkpoint2.screens.L2VariantModal
import com.torsanix.ui.linkpoint2.screens.WalletTransaction
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * `transactions` is a remembered state list that the collector fills. `balance` is null until a
 * balance is known, and the screen then shows "L$ —".
 */
@Composable
fun L2WalletRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val app = LinkpointApp.instance
    val transactions = remember { mutableStateListOf<WalletTransaction>() }
    val balance by app.economyManager.balance.collectAsState()
    val lindex by app.liveDataFeedClient.lindex.collectAsState()
    val error by app.economyManager.lastError.collectAsState()
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        // Collecting before asking, so the reply to this very request is heard.
        launch(start = CoroutineStart.UNDISPATCHED) {
            // One SimpleDateFormat is created per effect run and handed to the collector, which
            // uses it to format each incoming transaction.
            app.economyManager.transactionEvents.collect(
                WalletTransactionCollector(SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()), transactions),
            )
        }
        // The balance request and Lindex fetch run in order in the effect's coroutine, after the
        // collector is already running.
        walletBalanceRequest(app)
        walletLindexFetch(app)
    }
    // `ownKey` is the agent id as text, or an empty string when no agent id is known. The Request
    // dialog then shows an empty key.
    WalletScreen(
        balance = balance,
        lindex = lindex,
        transactions = transactions,
        error = error,
        ownKey = app.sessionManager.agentId?.toString().orEmpty(),
        onBack = onBack,
        onRefresh = {
            scope.launch {
                // Refresh asks for the balance and the Lindex rate again. It leaves the
                // transaction list as it is.
                walletBalanceRequest(app)
                walletLindexFetch(app)
            }
        },
        onSend = { to, amount, description -> scope.launch { app.economyManager.sendMoney(to, amount, description) } },
        modifier = modifier,
    )
}

/**
 * `sending` and `requesting` are local flags that open the two dialogs. The dialogs are drawn
 * after the Column, so they show over it.
 */
@Composable
fun WalletScreen(
    balance: Int?,
    lindex: LiveDataFeedClient.LindexRate?,
    transactions: List<WalletTransaction>,
    error: String?,
    ownKey: String,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSend: (UUID, Int, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    var sending by remember { mutableStateOf(false) }
    var requesting by remember { mutableStateOf(false) }
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = `ComposableSingletons$WalletScreenKt`.`lambda$_1257330038`)
            Text("Wallet", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            IconButton(onClick = onRefresh, content = `ComposableSingletons$WalletScreenKt`.`lambda$690400395`)
        }
        // Formats the balance with grouping separators from the default locale. For example, 12345
        // becomes "L$12,345" in an English locale.
        Text(balance?.let { "L$" + "%,d".format(it) } ?: "L$ —", style = MaterialTheme.typography.displaySmall)
        // Both rates use two decimals. A buy rate of 250.0 and a sell rate of 245.5 read "Lindex:
        // L$250.00 buy · L$245.50 sell per US$1".
        Text(
            lindex?.let { "Lindex: L$%.2f buy · L$%.2f sell per US$1".format(it.buyRate, it.sellRate) }
                ?: "Lindex: not available",
            style = MaterialTheme.typography.bodyMedium,
        )
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = { sending = true }, content = `ComposableSingletons$WalletScreenKt`.`lambda$197925571`)
            Button(onClick = { requesting = true }, content = `ComposableSingletons$WalletScreenKt`.`lambda$1915488556`)
        }
        // The header is always the first item. The empty-list message is its own item, and
        // transactions follow, keyed by id so rows keep their identity as new ones arrive.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item(content = `ComposableSingletons$WalletScreenKt`.`lambda$591122199`)
            if (transactions.isEmpty()) item {
                Text("No transactions yet", style = MaterialTheme.typography.bodyMedium)
            }
            items(transactions, key = { it.id }) { tx ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(tx.from)
                        if (tx.description.isNotEmpty()) {
                            Text(tx.description, style = MaterialTheme.typography.bodySmall)
                        }
                        Text(tx.timestamp, style = MaterialTheme.typography.bodySmall)
                    }
                    // The sign and colour follow `isIncoming`. An incoming 50 shows "+L$50" in
                    // green, and an outgoing 50 shows "-L$50" in red.
                    Text(
                        (if (tx.isIncoming) "+L$" else "-L$") + tx.amount,
                        color = if (tx.isIncoming) Color(0xFF2E7D32) else Color(0xFFC62828),
                    )
                }
            }
        }
    }
    // The wallet's Send opens the payment flow with an empty key, so the user types the recipient.
    if (sending) PayResidentDialogs(key = "", onClose = { sending = false }, onSend = onSend)
    // Request only shows the user's own key. Closing it by either the button or an outside dismiss
    // just clears the flag.
    if (requesting) {
        AlertDialog(
            onDismissRequest = { requesting = false },
            confirmButton = { TextButton(onClick = { requesting = false }) { Text("Close") } },
            title = { Text("Request L$") },
            text = { Text("Ask a resident to pay this key:\n$ownKey") },
        )
    }
}

/**
 * Send L$ (its Resident key filled with [key]) and then the Confirm payment modal, as the wallet's
 * Send and a profile's Pay open them; [onClose] when either is cancelled or the payment confirmed.
 */
@Composable
fun PayResidentDialogs(key: String, onClose: () -> Unit, onSend: (UUID, Int, String) -> Unit) {
    // Two steps driven by `confirming`. While it is null the form shows. Pay stores the recipient,
    // amount and text, which removes the form from composition and loses its field state. Cancel
    // in either step ends the whole flow rather than going back to the form.
    var confirming by remember { mutableStateOf<Triple<UUID, Int, String>?>(null) }
    if (confirming == null) SendMoneyDialog(
        initialKey = key,
        onDismiss = onClose,
        onSend = { to, amount, text -> confirming = Triple(to, amount, text) },
    )
    // Confirm closes the flow first, then sends. With amount 100 and text "rent", the title reads
    // "Pay L$100?" and the body reads "To " plus the key, then a second line "For: rent". Empty
    // text leaves out the second line.
    confirming?.let { (to, amount, text) ->
        L2VariantModal(
            title = "Pay L$$amount?",
            body = "To $to" + if (text.isNotEmpty()) "\nFor: $text" else "",
            confirmLabel = "Confirm payment",
            dismissLabel = "Cancel",
            label = "Payment",
            variant = 0,
            onConfirm = {
                onClose()
                onSend(to, amount, text)
            },
            onDismiss = onClose,
            onExtra = {},
        )
    }
}

/** The recipient's key and a whole positive amount make the Pay button work. */
@Composable
private fun SendMoneyDialog(initialKey: String, onDismiss: () -> Unit, onSend: (UUID, Int, String) -> Unit) {
    // The fields are remembered without a key. A different `initialKey` passed while the dialog is
    // already showing does not reset them.
    var key by remember { mutableStateOf(initialKey) }
    var amount by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    // Both values are recomputed on each recomposition. A malformed key throws inside
    // `runCatching` and becomes null. The amount "  25 " gives 25, while "0", "-5", "2.5" or a
    // number too large for Int give null. The description is passed untrimmed.
    val to = runCatching { UUID.fromString(key.trim()) }.getOrNull()
    val value = amount.trim().toIntOrNull()?.takeIf { it > 0 }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSend(to!!, value!!, description) }, enabled = to != null && value != null) {
                Text("Pay")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Send L$") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(key, { key = it }, label = { Text("Resident key") }, singleLine = true)
                OutlinedTextField(amount, { amount = it }, label = { Text("Amount") }, singleLine = true)
                OutlinedTextField(description, { description = it }, label = { Text("What for") }, singleLine = true)
            }
        },
    )
}
