/*
 * Collects economy transaction events and turns each one into at most one wallet display row in a
 * shared snapshot list. Every row gets a fresh random id and a timestamp taken when the event is
 * collected, not from the event itself. A sent-payment row shows only the first eight characters
 * of the destination id.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.torsanix.economy.TransactionEvent
import com.torsanix.ui.linkpoint2.screens.WalletTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class WalletTransactionCollector(
    private val txTimeFormatter: SimpleDateFormat,
    private val transactions: SnapshotStateList<WalletTransaction>,
) : FlowCollector<TransactionEvent> {

    override suspend fun emit(event: TransactionEvent) {
        // The when is used as a value with no else branch, so these three cases must cover every
        // event type, and a new subtype must be added here.
        val tx = when (event) {
            is TransactionEvent.PaymentReceived -> WalletTransaction(
                id = UUID.randomUUID().toString(),
                from = "From ${event.sourceName}",
                description = event.description,
                amount = event.amount,
                timestamp = txTimeFormatter.format(Date()),
                isIncoming = true,
            )
            is TransactionEvent.PaymentSent -> WalletTransaction(
                id = UUID.randomUUID().toString(),
                from = "To ${event.destinationId.toString().take(8)}",
                description = event.description,
                amount = event.amount,
                timestamp = txTimeFormatter.format(Date()),
                isIncoming = false,
            )
            is TransactionEvent.BalanceChanged -> {
                // A zero change yields no row. Otherwise the magnitude becomes the amount and the
                // sign sets the direction, so -25 gives an amount of 25 that is outgoing.
                val change = event.change
                if (change != 0) {
                    WalletTransaction(
                        id = UUID.randomUUID().toString(),
                        from = event.description ?: "Balance update",
                        description = "",
                        amount = Math.abs(change).toLong(),
                        timestamp = txTimeFormatter.format(Date()),
                        isIncoming = change > 0,
                    )
                } else {
                    null
                }
            }
        }
        if (tx != null) {
            transactions.add(0, tx)
            // Newest first; drop the oldest entry once the list exceeds 200
            if (transactions.size > 200) {
                // Removing one row is enough because each emit adds at most one, so the size
                // exceeds 200 by one at most.
                transactions.removeAt(transactions.lastIndex)
            }
        }
    }
}
