/*
 * One row of the wallet's transaction list, as WalletTransactionCollector makes it from an economy
 * event: who it came from or went to, what for, how much, when it was heard and which way it went.
 */
package com.torsanix.ui.linkpoint2.screens

data class WalletTransaction(
    val id: String,
    val from: String,
    val description: String,
    val amount: Long,
    val timestamp: String,
    val isIncoming: Boolean,
)
