/*
 * Edits objects in world over the simulator circuit, through the operations of this package: link
 * and unlink, move, rotate and scale, name, description, texture and the properties request, which
 * selects the objects asked about (ObjectSelect): the build tools edit that selection. Each message
 * begins with the agent data: the circuit's agent and session ids.
 */
package com.torsanix.objects

import com.torsanix.network.core.UdpConnection
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ObjectManager(val udpConnection: UdpConnection) {
    /** The local ids of the objects last selected, as requestObjectProperties sent them. */
    @Volatile var selectedLocalIds: List<Int> = emptyList()

    fun writeAgentData(buffer: ByteBuffer) {
        buffer.putUUID(udpConnection.agentId).putUUID(udpConnection.sessionId)
    }

    companion object {
        val MESSAGE_BYTE_ORDER: ByteOrder = com.torsanix.protocol.messages.MESSAGE_BYTE_ORDER
    }
}
