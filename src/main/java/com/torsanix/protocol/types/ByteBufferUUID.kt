/*
 * Writes a UUID into a message buffer as its 16 raw bytes, most significant first, whatever order
 * the buffer uses for numbers.
 */
package com.torsanix.protocol.types

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

fun ByteBuffer.putUUID(uuid: UUID): ByteBuffer {
    val order = order()
    order(ByteOrder.BIG_ENDIAN)
    putLong(uuid.mostSignificantBits)
    putLong(uuid.leastSignificantBits)
    order(order)
    return this
}
