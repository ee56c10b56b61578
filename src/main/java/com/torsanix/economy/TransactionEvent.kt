/*
 * What the wallet hears from the economy manager: a payment that came in, one that went out, and a
 * change of balance that no payment of this agent explains.
 */
package com.torsanix.economy

import java.util.UUID

sealed class TransactionEvent {
    data class PaymentReceived(val sourceName: String, val description: String, val amount: Long) : TransactionEvent()
    data class PaymentSent(val destinationId: UUID, val description: String, val amount: Long) : TransactionEvent()
    data class BalanceChanged(val change: Int, val description: String?) : TransactionEvent()
}
