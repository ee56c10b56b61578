/*
 * The agent's L$: asks the simulator for the balance (MoneyBalanceRequest), pays other residents
 * (MoneyTransferRequest) and reads every MoneyBalanceReply into the balance and the transaction
 * events the wallet lists. A payer's name comes from a UUIDNameRequest the first time it is seen.
 */
package com.torsanix.economy

import com.torsanix.LinkpointApp
import com.torsanix.protocol.messages.MessageReader
import com.torsanix.protocol.messages.MessageWriter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Both reply handlers are registered at construction, so replies are read as soon as this manager
 * exists. Requests go out through send.
 */
class EconomyManager(private val app: LinkpointApp) {
    private val _balance = MutableStateFlow<Int?>(null)
    /** The last balance the simulator reported, null before the first reply. */
    val balance: StateFlow<Int?> = _balance.asStateFlow()

    private val _transactionEvents = MutableSharedFlow<TransactionEvent>(extraBufferCapacity = 64)
    val transactionEvents: SharedFlow<TransactionEvent> = _transactionEvents.asSharedFlow()

    private val _lastError = MutableStateFlow<String?>(null)
    /** Why the last transaction failed, as the simulator put it; null after one that succeeded. */
    val lastError: StateFlow<String?> = _lastError.asStateFlow()

    /**
     * Filled by every UUIDNameReply, including replies to requests made elsewhere, and read by
     * nameOf.
     */
    private val names = ConcurrentHashMap<UUID, String>()
    /**
     * Carries each id whose name has just arrived, to wake a waiting nameOf. tryEmit drops an id
     * once 16 are waiting, and that waiter then times out.
     */
    private val nameArrived = MutableSharedFlow<UUID>(extraBufferCapacity = 16)

    init {
        app.udpConnection.registerHandler(MONEY_BALANCE_REPLY, ::onBalanceReply)
        app.udpConnection.registerHandler(UUID_NAME_REPLY, ::onNameReply)
    }

    /**
     * The body is a single fresh random UUID. The answer is read by onBalanceReply.
     */
    suspend fun requestBalance() = send(MONEY_BALANCE_REQUEST) { uuid(UUID.randomUUID()) }

    /** Pays [amount] L$ to [destination] (transaction type 5001, a gift). */
    suspend fun sendMoney(destination: UUID, amount: Int, description: String) {
        // The body holds the sender, the destination, a zero byte, the amount, two zero bytes, the
        // gift type and the description. The outcome is read from the MoneyBalanceReply that
        // follows.
        send(MONEY_TRANSFER_REQUEST) {
            uuid(app.udpConnection.agentId).uuid(destination).u8(0).u32(amount)
                .u8(0).u8(0).u32(TRANSACTION_GIFT).var1(description)
        }
    }

    /**
     * Moves the send off the caller's thread onto Dispatchers.IO.
     */
    private suspend fun send(id: Int, fill: MessageWriter.() -> Unit) = withContext(Dispatchers.IO) {
        app.sendAgentRequest(id, fill)
    }

    private fun onBalanceReply(body: ByteArray) {
        val r = MessageReader(body)
        // Fields are read in the reply's order. The two UUIDs, and the two integers after the
        // balance, are read only to step past them.
        r.uuid()
        r.uuid()
        val success = r.u8() != 0
        val newBalance = r.s32()
        r.s32()
        r.s32()
        val description = r.var1()
        var source: UUID? = null
        var dest: UUID? = null
        var amount = 0
        var item = ""
        // The transaction block is optional. Without it, amount stays 0 and source and dest stay
        // null, so only BalanceChanged can follow.
        if (r.hasMore) {
            r.s32()
            source = r.uuid()
            r.u8()
            dest = r.uuid()
            r.u8()
            amount = r.s32()
            item = r.var1()
        }
        // Set on every reply, so a success clears an earlier error. A failure with an empty
        // description gets a generic text.
        _lastError.value = if (success) null else description.ifEmpty { "The transaction failed" }
        val me = app.udpConnection.agentId
        // The old balance is kept to work out the change: 100 before and 250 now, with no payment
        // of this agent, gives BalanceChanged(150, …). The balance is written even for a failed
        // reply.
        val old = _balance.value
        _balance.value = newBalance
        if (!success) return
        val event = when {
            // An incoming payment needs the payer's name, which may take up to NAME_WAIT_MS. It is
            // therefore emitted from its own coroutine and the handler returns at once, so this
            // event can reach subscribers after events emitted later.
            amount > 0 && dest == me && source != null && source != me -> {
                app.applicationScope.launch {
                    _transactionEvents.emit(TransactionEvent.PaymentReceived(nameOf(source), item, amount.toLong()))
                }
                return
            }
            amount > 0 && source == me && dest != null -> TransactionEvent.PaymentSent(dest, item, amount.toLong())
            // Before the first reply, old is null, so the first balance produces no event.
            old != null && newBalance != old ->
                TransactionEvent.BalanceChanged(newBalance - old, description.ifEmpty { null })
            else -> return
        }
        // tryEmit keeps the network handler from suspending. With 64 events waiting on a slow
        // subscriber, further ones are lost.
        _transactionEvents.tryEmit(event)
    }

    /** The resident's name, asked of the simulator once; the key itself when no answer comes. */
    private suspend fun nameOf(id: UUID): String {
        // A cached name returns at once, without a request.
        names[id]?.let { return it }
        withTimeoutOrNull(NAME_WAIT_MS) {
            // The request is sent from onSubscription, so the wait on nameArrived is already in
            // place when the reply comes. A send that throws is swallowed, and the wait then times
            // out.
            nameArrived.onSubscription {
                withContext(Dispatchers.IO) { runCatching { app.udpConnection.sendUUIDNameRequest(listOf(id)) } }
            }.first { it == id }
        }
        return names[id] ?: id.toString()
    }

    private fun onNameReply(body: ByteArray) {
        val r = MessageReader(body)
        // A count byte, then each agent's id, first name and last name. A last name that is empty
        // or "Resident" in any case is dropped: first F with last Resident gives F, and last L
        // gives "F L".
        repeat(r.u8()) {
            val id = r.uuid()
            val first = r.var1()
            val last = r.var1()
            names[id] = if (last.isEmpty() || last.equals("Resident", true)) first else "$first $last"
            // Each arrival is signalled whether or not anyone waits. A waiter for another id
            // ignores it.
            nameArrived.tryEmit(id)
        }
    }

    companion object {
        const val MONEY_TRANSFER_REQUEST = 0xFFFF0137.toInt()
        const val MONEY_BALANCE_REQUEST = 0xFFFF0139.toInt()
        const val MONEY_BALANCE_REPLY = 0xFFFF013A.toInt()
        const val UUID_NAME_REPLY = 0xFFFF00EC.toInt()
        const val TRANSACTION_GIFT = 5001
        private const val NAME_WAIT_MS = 3_000L
    }
}
