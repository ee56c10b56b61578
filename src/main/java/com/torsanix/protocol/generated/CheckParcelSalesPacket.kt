/*
 * Gives one message kind fixed defaults and encodes it into a constant four-byte array.
 */
package com.torsanix.protocol.generated

data class CheckParcelSalesPacket(
    val messageName: String = "CheckParcelSales",
    val messageNumber: Int = 225,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    // Writes only the message number as a little-endian int.
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(225)
        // After putInt the position is 4, so the trimmed copy holds E1 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
