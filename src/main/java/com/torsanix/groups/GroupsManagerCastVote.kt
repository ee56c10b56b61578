/*
 * Builds and sends the little-endian UDP packet that casts the agent's vote on a group proposal.
 * It returns true once the packet is handed to the connection and false if any step throws. It
 * reads agentId and the connection's session ID from GroupsManager.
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
 * Cast vote on proposal in group
 * Sends vote via UDP
 *
 * Packet structure:
 * - AgentID: UUID (16 bytes)
 * - SessionID: UUID (16 bytes)
 * - GroupID: UUID (16 bytes)
 * - ProposalID: UUID (16 bytes)
 * - Length: U8 (1 byte)
 * - VoteCast: String (Length bytes, UTF-8)
 */
internal suspend fun GroupsManager.castVoteBody(
        voteString: String,
        groupId: UUID,
        proposalId: UUID
): Boolean {
    return try {
        val voteBytes = voteString.toByteArray(Charsets.UTF_8)
        // The size is four 16-byte UUIDs, one length byte, then the vote bytes, so a 3-byte vote
        // gives 68 bytes.
        val buffer = ByteBuffer.allocate(16 + 16 + 16 + 16 + 1 + voteBytes.size)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putUUID(agentId)
        buffer.putUUID(udpConnection.sessionId)
        buffer.putUUID(groupId)
        buffer.putUUID(proposalId)
        // The length is counted in UTF-8 bytes, not characters, and is written as a single byte.
        buffer.put(voteBytes.size.toByte())
        buffer.put(voteBytes)
        udpConnection.sendPacket(
                0xFFFF016C.toInt(),
                buffer.array().copyOf(buffer.position()),
                reliable = true
        )

        Log.i(TAG, "Cast vote on proposal $proposalId: $voteString")
        true
    } catch (e: Exception) {
        Log.e(TAG, "Failed to cast vote", e)
        false
    }
}
