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
import com.torsanix.protocol.messages.MessageReader
import com.torsanix.protocol.messages.MessageWriter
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
    data class Diagnostics(
        val lastUpdateError: String? = null,
        val lastBakedTextureCount: Int = 0,
        val lastUpdateDurationMs: Long = 0,
    )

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
                    withContext(Dispatchers.IO) {
                        app.sendAgentRequest(AGENT_CACHED_TEXTURE) { cachedTextureRequest(serialNum, hashes) }
                    }
                }.first { it.first == serialNum }.second
            } ?: throw IllegalStateException("The region did not answer AgentCachedTexture")
            withContext(Dispatchers.IO) {
                app.sendAgentRequest(AGENT_SET_APPEARANCE) { setAppearance(serialNum, bakes) }
            }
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
        withContext(Dispatchers.IO) {
            app.sendAgentRequest(AGENT_IS_NOW_WEARING) {
                u8(worn.size)
                worn.forEach { (type, item) -> uuid(item).u8(type) }
            }
        }
        outfitVersion.incrementAndGet()
        sendAppearanceUpdate()
        return true
    }

    /** The "type N" line of a wearable's asset; null for anything else or an asset that can't be had. */
    private suspend fun wearableType(item: InventoryItem): Int? {
        if (item.assetType != InventoryItem.ASSET_CLOTHING && item.assetType != InventoryItem.ASSET_BODYPART) {
            return null
        }
        val asset = app.inventoryManager.assetFetcher.fetch(item.assetId, item.assetType)
            ?.toString(Charsets.UTF_8) ?: return null
        return asset.lines().map { it.trim() }.firstOrNull { it.startsWith("type ") }
            ?.substringAfter(' ')?.trim()?.toIntOrNull()
    }

    /** Bakes every layer again; called from a click, so it goes on in the application's scope. */
    fun requestRebake() {
        outfitVersion.incrementAndGet()
        app.applicationScope.launch { sendAppearanceUpdate() }
    }

    private fun layerHash(textureIndex: Int): UUID = UUID.nameUUIDFromBytes(
        "${app.udpConnection.agentId}:$textureIndex:${worn.toSortedMap()}:${outfitVersion.get()}".toByteArray(),
    )

    /** AgentCachedTexture: AgentData (agent, session, serial), then a WearableData (hash, index) a layer. */
    private fun MessageWriter.cachedTextureRequest(serialNum: Int, hashes: Map<Int, UUID>) {
        u32(serialNum).u8(hashes.size)
        hashes.forEach { (index, hash) -> uuid(hash).u8(index) }
    }

    /**
     * AgentSetAppearance: AgentData (agent, session, serial, size), the bakes as WearableData, a
     * TextureEntry whose faces show them, and no visual parameter changes.
     */
    private fun MessageWriter.setAppearance(serialNum: Int, bakes: Map<Int, UUID>) {
        val entry = MessageWriter().uuid(ZERO)
        bakes.forEach { (index, texture) ->
            // the face bitfield: 7 bits a byte, high bit set on all but the last
            val bits = 1L shl index
            var shift = (63 - java.lang.Long.numberOfLeadingZeros(bits)) / 7 * 7
            while (shift > 0) {
                entry.u8(((bits ushr shift) and 0x7F or 0x80).toInt())
                shift -= 7
            }
            entry.u8((bits and 0x7F).toInt()).uuid(texture)
        }
        val te = entry.u8(0).bytes()
        u32(serialNum).vector(0.45f, 0.6f, AVATAR_HEIGHT).u8(bakes.size)
        bakes.forEach { (index, texture) -> uuid(texture).u8(index) }
        var2(te).u8(0)
    }

    private fun onCachedTextureResponse(body: ByteArray) {
        val r = MessageReader(body).apply { skip(32) }
        val serialNum = r.s32()
        val bakes = HashMap<Int, UUID>()
        repeat(r.u8()) {
            val texture = r.uuid()
            val index = r.u8()
            r.var1()                                                    // HostName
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
