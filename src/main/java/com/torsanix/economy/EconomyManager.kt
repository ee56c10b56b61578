/*
 * The agent's L$: asks the simulator for the balance (MoneyBalanceRequest), pays other residents
 * (MoneyTransferRequest) and reads every MoneyBalanceReply into the balance and the transaction
 * events the wallet lists. A payer's name comes from a UUIDNameRequest the first time it is seen.
 */
package com.torsanix.economy

import com.torsanix.LinkpointApp
import com.torsanix.protocol.messages.MESSAGE_BYTE_ORDER
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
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

class EconomyManager(private val app: LinkpointApp) {
    private val _balance = MutableStateFlow<Int?>(null)
    /** The last balance the simulator reported, null before the first reply. */
    val balance: StateFlow<Int?> = _balance.asStateFlow()

    private val _transactionEvents = MutableSharedFlow<TransactionEvent>(extraBufferCapacity = 64)
    val transactionEvents: SharedFlow<TransactionEvent> = _transactionEvents.asSharedFlow()

    private val _lastError = MutableStateFlow<String?>(null)
    /** Why the last transaction failed, as the simulator put it; null after one that succeeded. */
    val lastError: StateFlow<String?> = _lastError.asStateFlow()

    private val names = ConcurrentHashMap<UUID, String>()
    private val nameArrived = MutableSharedFlow<UUID>(extraBufferCapacity = 16)

    init {
        app.udpConnection.registerHandler(MONEY_BALANCE_REPLY, ::onBalanceReply)
        app.udpConnection.registerHandler(UUID_NAME_REPLY, ::onNameReply)
    }

    suspend fun requestBalance() = send(MONEY_BALANCE_REQUEST, 48) { putUUID(UUID.randomUUID()) }

    /** Pays [amount] L$ to [destination] (transaction type 5001, a gift). */
    suspend fun sendMoney(destination: UUID, amount: Int, description: String) {
        val text = description.toByteArray().take(254).toByteArray() + 0
        send(MONEY_TRANSFER_REQUEST, 32 + 32 + 1 + 4 + 2 + 4 + 1 + text.size) {
            putUUID(app.udpConnection.agentId).putUUID(destination).put(0).putInt(amount)
                .put(0).put(0).putInt(TRANSACTION_GIFT).put(text.size.toByte()).put(text)
        }
    }

    private suspend fun send(id: Int, size: Int, fill: ByteBuffer.() -> Unit) = withContext(Dispatchers.IO) {
        val udp = app.udpConnection
        if (!udp.isOpen) return@withContext
        val body = ByteBuffer.allocate(size).order(MESSAGE_BYTE_ORDER).putUUID(udp.agentId).putUUID(udp.sessionId)
        body.fill()
        udp.sendPacket(id, body.array(), true)
    }

    private fun onBalanceReply(body: ByteArray) {
        val b = ByteBuffer.wrap(body).order(MESSAGE_BYTE_ORDER)
        uuid(b); uuid(b)
        val success = b.get().toInt() != 0
        val newBalance = b.int
        b.int; b.int
        val description = string(b)
        var source: UUID? = null; var dest: UUID? = null; var amount = 0; var item = ""
        if (b.remaining() >= 4 + 16 + 1 + 16 + 1 + 4 + 1) {
            b.int; source = uuid(b); b.get(); dest = uuid(b); b.get(); amount = b.int; item = string(b)
        }
        _lastError.value = if (success) null else description.ifEmpty { "The transaction failed" }
        val me = app.udpConnection.agentId
        val old = _balance.value
        _balance.value = newBalance
        if (!success) return
        val event = when {
            amount > 0 && dest == me && source != null && source != me -> {
                app.applicationScope.launch {
                    _transactionEvents.emit(TransactionEvent.PaymentReceived(nameOf(source), item, amount.toLong()))
                }
                return
            }
            amount > 0 && source == me && dest != null -> TransactionEvent.PaymentSent(dest, item, amount.toLong())
            old != null && newBalance != old -> TransactionEvent.BalanceChanged(newBalance - old, description.ifEmpty { null })
            else -> return
        }
        _transactionEvents.tryEmit(event)
    }

    /** The resident's name, asked of the simulator once; the key itself when no answer comes. */
    private suspend fun nameOf(id: UUID): String {
        names[id]?.let { return it }
        withTimeoutOrNull(NAME_WAIT_MS) {
            nameArrived.onSubscription {
                withContext(Dispatchers.IO) { runCatching { app.udpConnection.sendUUIDNameRequest(listOf(id)) } }
            }.first { it == id }
        }
        return names[id] ?: id.toString()
    }

    private fun onNameReply(body: ByteArray) {
        val b = ByteBuffer.wrap(body).order(MESSAGE_BYTE_ORDER)
        repeat(b.get().toInt() and 0xFF) {
            val id = uuid(b)
            val first = string(b); val last = string(b)
            names[id] = if (last.isEmpty() || last.equals("Resident", true)) first else "$first $last"
            nameArrived.tryEmit(id)
        }
    }

    private fun uuid(b: ByteBuffer): UUID = UUID(b.order(java.nio.ByteOrder.BIG_ENDIAN).long, b.long).also { b.order(MESSAGE_BYTE_ORDER) }

    private fun string(b: ByteBuffer): String {
        val bytes = ByteArray(b.get().toInt() and 0xFF).also { b.get(it) }
        return String(bytes).trimEnd('\u0000')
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
