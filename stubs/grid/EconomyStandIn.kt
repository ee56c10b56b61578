/*
 * The grid stand-in's economy: each account starts with L$1000 (other residents' balances can be
 * added to [balances]); MoneyBalanceRequest gets the balance in a MoneyBalanceReply, and
 * MoneyTransferRequest moves the L$ when the payer has them and the payee is known, answering the
 * payer (and the payee, when signed in) with a MoneyBalanceReply that carries the transaction.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Registers two simulator handlers; a balance request is answered with the transaction id it sent,
 * while a transfer gets a new one. A transfer is checked in the order of the `when` and the first
 * check that fails is the answer, leaving balances untouched. On success both balances change
 * before any reply goes out, so the payer and each of the payee's signed-in sessions see the new
 * figures.
 */
class EconomyStandIn(private val grid: GridStandIn) {
    val balances = ConcurrentHashMap<UUID, Int>().apply { grid.accounts.forEach { put(it.agentId, 1000) } }
    private val sim get() = grid.simulator

    private class Transfer(val type: Int, val source: UUID, val dest: UUID, val amount: Int, val description: String)

    init {
        sim.handlers[MONEY_BALANCE_REQUEST] = { session, body, _ ->
            val s = sim.agentData(session, body)
            if (s != null) reply(s, sim.uuid(body), true, "", null)
        }
        sim.handlers[MONEY_TRANSFER_REQUEST] = { session, body, _ ->
            val s = sim.agentData(session, body)
            if (s != null) transfer(s, body)
        }
    }

    private fun transfer(s: GridStandIn.Session, body: ByteBuffer) {
        val source = sim.uuid(body)
        val dest = sim.uuid(body)
        body.get()
        val amount = body.int
        body.get()
        body.get()
        val type = body.int
        val description = ByteArray(body.get().toInt() and 0xFF).also { body.get(it) }
            .decodeToString()
            .trimEnd('\u0000')
        val me = s.account.agentId
        val failure = when {
            source != me -> "You can only pay from your own account"
            dest == me -> "You can't pay yourself"
            amount <= 0 -> "The amount must be more than L$0"
            !balances.containsKey(dest) -> "No such resident"
            (balances[me] ?: 0) < amount -> "Insufficient funds"
            else -> null
        }
        val transactionId = UUID.randomUUID()
        if (failure != null) return reply(s, transactionId, false, failure, null)
        balances.merge(me, -amount, Int::plus)
        balances.merge(dest, amount, Int::plus)
        val t = Transfer(type, me, dest, amount, description)
        reply(s, transactionId, true, "You paid L$$amount", t)
        grid.sessions.values.filter { it.account.agentId == dest }.forEach {
            reply(it, transactionId, true, "${s.account.name} paid you L$$amount", t)
        }
    }

    /** MoneyBalanceReply: MoneyData, then TransactionInfo (empty when [t] is null). */
    private fun reply(s: GridStandIn.Session, transactionId: UUID, success: Boolean, text: String, t: Transfer?) {
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(s.account.agentId))
        out.write(sim.uuidBytes(transactionId))
        out.write(if (success) 1 else 0)
        out.write(sim.le(12).putInt(balances[s.account.agentId] ?: 0).putInt(0).putInt(0).array())
        out.write(sim.var1(text))
        out.write(sim.le(4).putInt(t?.type ?: 0).array())
        out.write(sim.uuidBytes(t?.source ?: UUID(0, 0)))
        out.write(0)
        out.write(sim.uuidBytes(t?.dest ?: UUID(0, 0)))
        out.write(0)
        out.write(sim.le(4).putInt(t?.amount ?: 0).array())
        out.write(sim.var1(t?.description ?: ""))
        sim.send(s, MONEY_BALANCE_REPLY, out.toByteArray())
    }

    companion object {
        const val MONEY_TRANSFER_REQUEST = 0xFFFF0137.toInt()
        const val MONEY_BALANCE_REQUEST = 0xFFFF0139.toInt()
        const val MONEY_BALANCE_REPLY = 0xFFFF013A.toInt()
    }
}
