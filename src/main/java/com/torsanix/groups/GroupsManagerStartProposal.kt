/*
 * Builds and sends the little-endian UDP packet that opens a new proposal in a group. The packet
 * carries the quorum, the majority fraction, the duration and the proposal text. It returns true
 * once the packet is sent and false if anything throws.
 */
package com.torsanix.groups

import android.util.Log
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.text.Charsets

private const val TAG = "GroupsManager"

/**
 * Start new proposal
 * Sends new proposal via UDP
 *
 * Packet structure:
 * - AgentID: UUID (16 bytes)
 * - SessionID: UUID (16 bytes)
 * - GroupID: UUID (16 bytes)
 * - Quorum: U32 (4 bytes)
 * - Majority: F32 (4 bytes)
 * - Duration: U32 (4 bytes)
 * - ProposalTextLength: U16 (2 bytes)
 * - ProposalText: String (variable length, UTF-8)
 */
internal suspend fun GroupsManager.startProposalBody(
        proposalText: String,
        groupId: UUID,
        quorum: Int,
        majority: Float,
        duration: Int
): Boolean {
    return try {
        val proposalBytes = proposalText.toByteArray(Charsets.UTF_8)
        // The fixed part is 62 bytes: three UUIDs, three 4-byte values and a 2-byte length. A
        // 10-byte text therefore makes 72 bytes.
        val buffer = ByteBuffer.allocate(16 + 16 + 16 + 4 + 4 + 4 + 2 + proposalBytes.size)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putUUID(agentId)
        buffer.putUUID(udpConnection.sessionId)
        buffer.putUUID(groupId)
        buffer.putInt(quorum)
        // Majority goes out as a 4-byte IEEE float in the buffer's little-endian order.
        buffer.putFloat(majority)
        buffer.putInt(duration)
        // The text length is counted in UTF-8 bytes and written as a 16-bit value ahead of the
        // text.
        buffer.putShort(proposalBytes.size.toShort())
        buffer.put(proposalBytes)
        udpConnection.sendPacket(
                0xFFFF016B.toInt(),
                buffer.array().copyOf(buffer.position()),
                reliable = true
        )

        Log.i(TAG, "Started new proposal in group $groupId")
        true
    } catch (e: Exception) {
        Log.e(TAG, "Failed to start proposal", e)
        false
    }
}
