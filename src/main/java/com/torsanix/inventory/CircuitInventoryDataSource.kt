/*
 * The inventory over the circuit, for a region without the descendents capability:
 * FetchInventoryDescendents (Low 277) asks for a folder's subfolders and items, and the simulator
 * answers with one or more InventoryDescendents (Low 278) that together hold the count of
 * descendents the first one names. An empty folder is answered with a single block of null ids.
 */
package com.torsanix.inventory

import com.torsanix.LinkpointApp
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

/**
 * Each fetch stores a Pending under its folder id and sends one request. The reply handler looks
 * up the folder named in each packet, adds that packet's blocks to the Pending, and completes it
 * when enough have arrived.
 */
class CircuitInventoryDataSource(private val app: LinkpointApp) : UdpInventoryDataSource {
    /**
     * Filled on the UDP handler's thread and read by the fetching coroutine, so both sides lock on
     * the Pending itself.
     */
    private class Pending {
        val folders = mutableListOf<InventoryFolderData>()
        val items = mutableListOf<InventoryItemData>()
        /**
         * Overwritten by each packet; the folder version of the last one wins.
         */
        var version = 0
        val done = CompletableDeferred<Unit>()
    }

    /**
     * Keyed by folder id, because the replies name the folder, not a request.
     */
    private val pending = ConcurrentHashMap<UUID, Pending>()

    init {
        app.udpConnection.registerHandler(INVENTORY_DESCENDENTS) { onDescendents(it) }
    }

    override suspend fun fetchInventoryDescendents2(folderId: UUID): InventorySubtreeData {
        val agentId = checkNotNull(app.sessionManager.agentId) { "Not signed in" }
        val request = Pending()
        // Registered before sending, so a fast reply is not dropped by the lookup in
        // onDescendents.
        pending[folderId] = request
        try {
            // Four UUIDs (agent, session, folder, owner = 64 bytes), a sort order int (4) and two
            // flag bytes asking for folders and items (2): 70 bytes. The 32 + 32 in the allocation
            // adds up to the same 64.
            val body = ByteBuffer.allocate(32 + 32 + 4 + 2).order(ByteOrder.LITTLE_ENDIAN)
                .putUUID(agentId).putUUID(checkNotNull(app.sessionManager.sessionId))
                .putUUID(folderId).putUUID(agentId).putInt(0).put(1).put(1)
            app.udpConnection.sendPacket(FETCH_INVENTORY_DESCENDENTS, body.array(), true)
            // After 10 s, withTimeout throws TimeoutCancellationException; the finally block still
            // removes the entry, and the caller's runCatching reports the failure.
            withTimeout(TIMEOUT_MS) { request.done.await() }
        } finally {
            pending.remove(folderId)
        }
        // The reply carries no name, parent or type for the folder itself, so these come from what
        // the inventory manager already knows, with empty or -1 defaults.
        val known = app.inventoryManager.folders[folderId]
        val folder = InventoryFolderData(
            folderId = folderId, parentId = known?.parentId ?: UUID(0, 0), name = known?.name ?: "",
            version = request.version, type = known?.type ?: -1,
        )
        // The copy is made under the same lock the handler writes under.
        return synchronized(request) { InventorySubtreeData(folder, request.folders.toList(), request.items.toList()) }
    }

    private fun onDescendents(body: ByteArray) {
        val b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)
        b.uuid()
        val folderId = b.uuid()
        b.uuid()
        // The header holds agent, folder and owner ids. Packets for a folder nobody is waiting on
        // are dropped.
        val request = pending[folderId] ?: return
        synchronized(request) {
            request.version = b.int
            val descendents = b.int
            // Counts are unsigned bytes.
            repeat(b.get().toInt() and 0xFF) {
                val id = b.uuid()
                val parentId = b.uuid()
                val type = b.get().toInt()
                val name = b.var1()
                // The null-id block that marks an empty folder is not added.
                if (id != NULL_ID) request.folders += InventoryFolderData(id, parentId, name, version = 0, type = type)
            }
            repeat(b.get().toInt() and 0xFF) {
                val id = b.uuid()
                val parentId = b.uuid()
                repeat(3) { b.uuid() } // creator, owner, group
                // The skipped fields are read or stepped over so the next block starts at the
                // right offset.
                b.position(b.position() + 5 * 4 + 1) // the five permission masks, group-owned
                val assetId = b.uuid()
                val assetType = b.get().toInt()
                val inventoryType = b.get().toInt()
                b.position(b.position() + 4 + 1 + 4) // flags, sale type, sale price
                val name = b.var1()
                b.var1() // description
                b.position(b.position() + 4 + 4) // creation date, CRC
                if (id != NULL_ID) {
                    request.items += InventoryItemData(
                        id, parentId, name, assetId, inventoryType, assetType, version = 0,
                    )
                }
            }
            // Completes once the gathered folders and items reach the descendents count. For
            // example, 5 arriving as 3 and then 2 completes on the second packet; an empty folder
            // (count 0) completes on its first packet.
            if (request.folders.size + request.items.size >= descendents) request.done.complete(Unit)
        }
    }

    /**
     * UUIDs are written big-endian inside a little-endian body, so the order is switched for the
     * two longs and then restored.
     */
    private fun ByteBuffer.uuid(): UUID =
        order(ByteOrder.BIG_ENDIAN).let { UUID(it.long, it.long) }.also { order(ByteOrder.LITTLE_ENDIAN) }

    private fun ByteBuffer.var1(): String {
        val bytes = ByteArray(get().toInt() and 0xFF).also { get(it) }
        // The length byte counts a trailing NUL, which is trimmed off.
        return String(bytes, Charsets.UTF_8).trimEnd('\u0000')
    }

    private companion object {
        const val FETCH_INVENTORY_DESCENDENTS = 0xFFFF0115.toInt()
        const val INVENTORY_DESCENDENTS = 0xFFFF0116.toInt()
        val NULL_ID = UUID(0, 0)
        const val TIMEOUT_MS = 10_000L
    }
}
