/*
 * The agent's own appearance on the simulator (server-side baking): sendAppearanceUpdate asks with
 * AgentCachedTexture for the baked texture of each bake layer (named by the hash of what is worn on
 * it), waits for AgentCachedTextureResponse, and sends AgentSetAppearance naming those bakes.
 * requestRebake changes every layer's hash first, so the simulator bakes all of them again. wear()
 * puts on clothing and body parts (AgentIsNowWearing, by the wearable type their asset names) and
 * rebakes. The outcome of the last update is kept in [diagnostics].
 */
package com.torsanix.avatar

import com.torsanix.LinkpointApp
import com.torsanix.inventory.InventoryItem
import com.torsanix.protocol.messages.MESSAGE_BYTE_ORDER
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AppearanceManager(private val app: LinkpointApp) {
    data class Diagnostics(val lastUpdateError: String? = null, val lastBakedTextureCount: Int = 0, val lastUpdateDurationMs: Long = 0)

    @Volatile var diagnostics = Diagnostics()
        private set

    private val serial = AtomicInteger()
    /** Bumped by a rebake; part of every layer's hash. */
    private val outfitVersion = AtomicInteger()
    private val cachedReplies = MutableSharedFlow<Pair<Int, Map<Int, UUID>>>(extraBufferCapacity = 8)

    init {
        app.udpConnection.registerHandler(AGENT_CACHED_TEXTURE_RESPONSE, ::onCachedTextureResponse)
    }

    suspend fun sendAppearanceUpdate() {
        val started = System.currentTimeMillis()
        val udp = app.udpConnection
        diagnostics = try {
            if (!udp.isOpen) throw IllegalStateException("Not connected to a region")
            val serialNum = serial.incrementAndGet()
            val hashes = BAKE_TEXTURE_INDICES.associateWith { layerHash(it) }
            val bakes = withTimeoutOrNull(REPLY_WAIT_MS) {
                cachedReplies.onSubscription {
                    withContext(Dispatchers.IO) { udp.sendPacket(AGENT_CACHED_TEXTURE, cachedTextureRequest(serialNum, hashes), true) }
                }.first { it.first == serialNum }.second
            } ?: throw IllegalStateException("The region did not answer AgentCachedTexture")
            withContext(Dispatchers.IO) { udp.sendPacket(AGENT_SET_APPEARANCE, setAppearance(serialNum, bakes), true) }
            Diagnostics(null, bakes.values.count { it != ZERO }, System.currentTimeMillis() - started)
        } catch (e: IllegalStateException) {
            Diagnostics(e.message, 0, System.currentTimeMillis() - started)
        }
    }

    /** The item worn for each wearable type. */
    private val worn = java.util.concurrent.ConcurrentHashMap<Int, UUID>()

    /** Wears [items] in place of what is worn of their types; false when none of them is a wearable. */
    suspend fun wear(items: List<InventoryItem>): Boolean {
        val types = items.mapNotNull { item -> wearableType(item)?.let { it to item.itemId } }
        if (types.isEmpty() || !app.udpConnection.isOpen) return false
        worn.putAll(types)
        val b = agentData(32 + 1 + worn.size * 17).put(worn.size.toByte())
        worn.forEach { (type, item) -> b.putUUID(item).put(type.toByte()) }
        withContext(Dispatchers.IO) { app.udpConnection.sendPacket(AGENT_IS_NOW_WEARING, b.array(), true) }
        outfitVersion.incrementAndGet()
        sendAppearanceUpdate()
        return true
    }

    /** The "type N" line of a wearable's asset; null for anything else or an asset that can't be had. */
    private suspend fun wearableType(item: InventoryItem): Int? {
        if (item.assetType != InventoryItem.ASSET_CLOTHING && item.assetType != InventoryItem.ASSET_BODYPART) return null
        val asset = app.inventoryManager.assetFetcher.fetch(item.assetId, item.assetType)?.toString(Charsets.UTF_8) ?: return null
        return asset.lines().map { it.trim() }.firstOrNull { it.startsWith("type ") }?.substringAfter(' ')?.trim()?.toIntOrNull()
    }

    /** Bakes every layer again; called from a click, so it goes on in the application's scope. */
    fun requestRebake() {
        outfitVersion.incrementAndGet()
        app.applicationScope.launch { sendAppearanceUpdate() }
    }

    private fun layerHash(textureIndex: Int): UUID =
        UUID.nameUUIDFromBytes("${app.udpConnection.agentId}:$textureIndex:${worn.toSortedMap()}:${outfitVersion.get()}".toByteArray())

    /** AgentCachedTexture: AgentData (agent, session, serial), then a WearableData (hash, index) a layer. */
    private fun cachedTextureRequest(serialNum: Int, hashes: Map<Int, UUID>): ByteArray {
        val b = agentData(36 + 1 + hashes.size * 17).putInt(serialNum).put(hashes.size.toByte())
        hashes.forEach { (index, hash) -> b.putUUID(hash).put(index.toByte()) }
        return b.array()
    }

    /**
     * AgentSetAppearance: AgentData (agent, session, serial, size), the bakes as WearableData, a
     * TextureEntry whose faces show them, and no visual parameter changes.
     */
    private fun setAppearance(serialNum: Int, bakes: Map<Int, UUID>): ByteArray {
        val entry = ByteBuffer.allocate(16 + bakes.size * 22 + 1).order(MESSAGE_BYTE_ORDER).putUUID(ZERO)
        bakes.forEach { (index, texture) ->
            // the face bitfield: 7 bits a byte, high bit set on all but the last
            val bits = 1L shl index
            var shift = (63 - java.lang.Long.numberOfLeadingZeros(bits)) / 7 * 7
            while (shift > 0) { entry.put(((bits ushr shift) and 0x7F or 0x80).toByte()); shift -= 7 }
            entry.put((bits and 0x7F).toByte()).putUUID(texture)
        }
        entry.put(0)
        val te = entry.array().copyOf(entry.position())
        val b = agentData(36 + 12 + 1 + bakes.size * 17 + 2 + te.size + 1).putInt(serialNum)
            .putFloat(0.45f).putFloat(0.6f).putFloat(AVATAR_HEIGHT).put(bakes.size.toByte())
        bakes.forEach { (index, texture) -> b.putUUID(texture).put(index.toByte()) }
        b.putShort(te.size.toShort()).put(te).put(0)
        return b.array()
    }

    private fun agentData(size: Int) = ByteBuffer.allocate(size).order(MESSAGE_BYTE_ORDER)
        .putUUID(app.udpConnection.agentId).putUUID(app.udpConnection.sessionId)

    private fun onCachedTextureResponse(body: ByteArray) {
        val b = ByteBuffer.wrap(body).order(MESSAGE_BYTE_ORDER)
        b.position(32)
        val serialNum = b.int
        val bakes = HashMap<Int, UUID>()
        repeat(b.get().toInt() and 0xFF) {
            val texture = UUID(b.order(ByteOrder.BIG_ENDIAN).long, b.long).also { b.order(MESSAGE_BYTE_ORDER) }
            val index = b.get().toInt() and 0xFF
            val hostNameLength = b.get().toInt() and 0xFF
            b.position(b.position() + hostNameLength)
            bakes[index] = texture
        }
        cachedReplies.tryEmit(serialNum to bakes)
    }

    companion object {
        const val AGENT_SET_APPEARANCE = 0xFFFF0054.toInt()
        const val AGENT_IS_NOW_WEARING = 0xFFFF017F.toInt()
        const val AGENT_CACHED_TEXTURE = 0xFFFF0180.toInt()
        const val AGENT_CACHED_TEXTURE_RESPONSE = 0xFFFF0181.toInt()
        /** The bake layers: head, upper body, lower body, eyes, skirt, hair. */
        val BAKE_TEXTURE_INDICES = listOf(8, 9, 10, 11, 19, 20)
        private val ZERO = UUID(0, 0)
        private const val AVATAR_HEIGHT = 1.9f
        private const val REPLY_WAIT_MS = 10_000L
    }
}
