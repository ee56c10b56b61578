/*
 * Where the avatars of the region are, as the simulator's CoarseLocationUpdate reports them
 * (metres in the region, altitude in steps of 4 m), and where the user is among them (its You
 * index). Each update replaces the whole picture.
 */
package com.torsanix.world

import com.torsanix.network.core.UdpConnection
import com.torsanix.protocol.types.LLVector3
import java.nio.ByteBuffer
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NearbyAvatars(udp: UdpConnection) {
    data class Positions(val self: LLVector3? = null, val others: Map<UUID, LLVector3> = emptyMap())

    private val _positions = MutableStateFlow(Positions())
    val positions: StateFlow<Positions> = _positions.asStateFlow()

    init {
        udp.registerHandler(COARSE_LOCATION_UPDATE) { body ->
            val b = ByteBuffer.wrap(body).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            val spots = List(b.get().toInt() and 0xFF) {
                LLVector3(
                    (b.get().toInt() and 0xFF).toFloat(),
                    (b.get().toInt() and 0xFF).toFloat(),
                    (b.get().toInt() and 0xFF) * 4f,
                )
            }
            val you = b.short.toInt()
            b.short
            val ids = List(b.get().toInt() and 0xFF) { UUID(b.order(java.nio.ByteOrder.BIG_ENDIAN).long, b.long) }
            val others = ids.indices.filter { it != you && it < spots.size }.associate { ids[it] to spots[it] }
            _positions.value = Positions(spots.getOrNull(you), others)
        }
    }

    companion object {
        const val COARSE_LOCATION_UPDATE = 0xFF06
    }
}
