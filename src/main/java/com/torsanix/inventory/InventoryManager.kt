/*
 * The user's inventory: the root folder the login reply names, and the folders and items fetched
 * under it through the region's batched descendents capability (FetchInventoryDescendents2), or over
 * the circuit (udpSource) where the region has none. A folder's fetch warms its subfolders' items in
 * one more batched request (warmFetch). What was fetched is kept in a local cache of entities, a
 * file per agent, that the next sign-in shows until the grid answers. Folders are renamed through
 * the inventory API; notecards and scripts are read as assets and saved through the upload
 * capabilities; landmarks are read from their assets.
 */
package com.torsanix.inventory

import android.util.Log
import calvozo.llsd.LLSD
import calvozo.llsd.LLSDParser
import com.torsanix.LinkpointApp
import com.torsanix.assets.InventoryAssetFetcher
import com.torsanix.assets.ScriptSaveResult
import com.torsanix.assets.httpRequest
import com.torsanix.inventory.persistence.InventoryFolderEntity
import com.torsanix.inventory.persistence.InventoryItemEntity
import com.torsanix.protocol.messages.RegionHandshakeData
import com.torsanix.protocol.types.LLVector3
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class InventoryManager(private val app: LinkpointApp) {
    val folders = ConcurrentHashMap<UUID, InventoryFolder>()
    val items = ConcurrentHashMap<UUID, InventoryItem>()

    @Volatile var rootFolderId: UUID? = null
        private set

    /** Moves on each change of folders or items, for screens to redraw. */
    private val _revision = MutableStateFlow(0)
    val revision: StateFlow<Int> = _revision.asStateFlow()

    private val _landmarks = MutableStateFlow<List<Landmark>>(emptyList())
    val landmarks: StateFlow<List<Landmark>> = _landmarks.asStateFlow()

    /** Fetches folder contents over the circuit where the region has no descendents capability. */
    val udpSource: UdpInventoryDataSource = CircuitInventoryDataSource(app)

    val assetFetcher = InventoryAssetFetcher {
        awaitCapabilities()
        app.capabilityManager.getCapability(it)
    }
    private val apiEndpoint = InventoryApiEndpointProvider {
        app.capabilityManager.getCapability("InventoryAPIv3") ?: ""
    }
    private val regionNames = ConcurrentHashMap<UUID, String>()

    init {
        app.applicationScope.launch {
            app.simulatorMessages.collect { m ->
                if (m is RegionHandshakeData) m.regionId?.let { regionNames[it] = m.simName }
            }
        }
    }

    /** Takes the inventory root from a good login's reply and shows the agent's cached inventory. */
    fun onLogin(reply: Map<*, *>) {
        folders.clear()
        items.clear()
        _landmarks.value = emptyList()
        val roots = reply["inventory-root"].let { (it as? Array<*>)?.toList() ?: it as? List<*> }
        rootFolderId = (roots?.firstOrNull() as? Map<*, *>)?.get("folder_id")?.toString()?.let(UUID::fromString)
        loadCache()
        _revision.value++
    }

    /** A folder's subfolders and items, folders first; items by name, or newest first by date. */
    fun contents(folderId: UUID, byDate: Boolean = false): List<InventoryNode> {
        val subfolders = folders.values.filter { it.parentId == folderId && it.folderId != folderId }
        val inFolder = items.values.filter { it.parentId == folderId }
        return if (byDate) {
            subfolders.sortedWith(FolderNameComparator()).map { InventoryNode.Folder(it) } +
                inFolder.sortedWith(ItemCreationDateDescendingComparator()).map { InventoryNode.Item(it) }
        } else {
            subfolders.map { InventoryNode.Folder(it) }.sortedWith(InventoryNodeNameComparator()) +
                inFolder.sortedWith(ItemNameComparator()).map { InventoryNode.Item(it) }
        }
    }

    /** Fetches a folder's contents; with its subfolders, their items come in one more batched request. */
    suspend fun fetchFolderContents(folderId: UUID, fetchFolders: Boolean = true, fetchItems: Boolean = true): Boolean {
        val ok = fetchBatchFolderContents(listOf(folderId), fetchFolders, fetchItems)
        val subfolders = folders.values.filter { it.parentId == folderId && it.folderId != folderId }
        if (ok && fetchFolders && subfolders.isNotEmpty()) warmFetch(this, subfolders.map { 1 to it.folderId })
        return ok
    }

    suspend fun fetchBatchFolderContents(folderIds: List<UUID>, fetchFolders: Boolean, fetchItems: Boolean): Boolean {
        awaitCapabilities()
        val url = app.capabilityManager.getCapability("FetchInventoryDescendents2")
        val ok = if (url == null) {
            folderIds.all { id ->
                runCatching { udpSource.fetchInventoryDescendents2(id) }
                    .onSuccess {
                        store(id, it.folders.map(::toFolder), it.items.map(::toItem), fetchFolders, fetchItems)
                    }
                    .onFailure { Log.w(TAG, "Folder $id over the circuit failed: ${it.message}") }
                    .isSuccess
            }
        } else {
            val owner = app.sessionManager.agentId
            val body = mapOf("folders" to folderIds.map {
                mapOf(
                    "folder_id" to it,
                    "owner_id" to owner,
                    "fetch_folders" to fetchFolders,
                    "fetch_items" to fetchItems,
                    "sort_order" to 0,
                )
            })
            val reply = postLLSD(url, body) ?: return false
            for (f in reply["folders"] as? List<*> ?: emptyList<Any>()) {
                val folder = f as? Map<*, *> ?: continue
                val id = folder["folder_id"] as? UUID ?: continue
                val subfolders = (folder["categories"] as? List<*>).orEmpty()
                    .mapNotNull { (it as? Map<*, *>)?.let(::parseFolder) }
                val inFolder = (folder["items"] as? List<*>).orEmpty()
                    .mapNotNull { (it as? Map<*, *>)?.let(::parseItem) }
                store(id, subfolders, inFolder, fetchFolders, fetchItems)
            }
            true
        }
        saveCache()
        _revision.value++
        return ok
    }

    /** Renames a folder through the inventory API; the cache and the screens follow on success. */
    suspend fun renameFolder(folderId: UUID, name: String): Boolean {
        awaitCapabilities()
        val base = apiEndpoint.getInventoryApiBaseUrl().ifEmpty { return false }
        val patch = Json.encodeToString(InventoryFolderPatch.serializer(), InventoryFolderPatch(name = name))
        val (status, _) = runCatching {
            httpRequest("$base/category/$folderId", "PATCH", patch.toByteArray(), "application/json")
        }.getOrElse { return false }
        if (status / 100 != 2) return false
        folders.computeIfPresent(folderId) { _, f -> f.copy(name = name) }
        saveCache()
        _revision.value++
        return true
    }

    /** A notecard's text, read from its asset; null when it can't be had. */
    suspend fun loadNotecardText(assetId: UUID): String? =
        assetFetcher.fetch(assetId, InventoryItem.ASSET_NOTECARD)?.let { notecardText(String(it, Charsets.UTF_8)) }

    suspend fun saveNotecard(itemId: UUID, text: String): Boolean =
        upload(
            "UpdateNotecardAgentInventory",
            mapOf("item_id" to itemId),
            itemId,
            notecardAsset(text).toByteArray(),
        )?.get("state") == "complete"

    /** A script's source, read from its asset; null when it can't be had. */
    suspend fun loadScriptText(assetId: UUID): String? =
        assetFetcher.fetch(assetId, InventoryItem.ASSET_LSL_TEXT)?.toString(Charsets.UTF_8)

    /**
     * Uploads a script's source to the item (in the agent's inventory, or in the object [objectId])
     * and compiles it.
     */
    suspend fun saveScript(itemId: UUID, objectId: UUID, text: String): ScriptSaveResult {
        val inAgent = objectId == UUID(0, 0)
        val request = if (inAgent) mapOf("item_id" to itemId, "target" to "mono")
        else mapOf("item_id" to itemId, "task_id" to objectId, "target" to "mono", "is_script_running" to true)
        val reply = upload(
            if (inAgent) "UpdateScriptAgent" else "UpdateScriptTask",
            request,
            itemId,
            text.toByteArray(),
        ) ?: return ScriptSaveResult(false, "Failed to save script")
        val errors = (reply["errors"] as? List<*>).orEmpty().map { it.toString() }
        return if (reply["compiled"] == false) ScriptSaveResult(false, errors.firstOrNull() ?: "Compile failed", errors)
        else ScriptSaveResult(true)
    }

    /**
     * The user's landmarks, read from the landmark items' assets; the inventory is fetched first
     * if nothing of it is known yet. The list is kept in [landmarks].
     */
    suspend fun fetchAndCacheLandmarks(): List<Landmark> {
        val root = rootFolderId
        if (folders.isEmpty() && root != null) fetchFolderContents(root)
        val found = items.values.filter { it.assetType == InventoryItem.ASSET_LANDMARK }.mapNotNull { item ->
            assetFetcher.fetch(item.assetId, InventoryItem.ASSET_LANDMARK)
                ?.let { landmark(item, String(it, Charsets.UTF_8)) }
        }.sortedBy { it.name }
        _landmarks.value = found
        return found
    }

    private fun landmark(item: InventoryItem, asset: String): Landmark? {
        val lines = asset.lines().associate { it.substringBefore(' ') to it.substringAfter(' ', "") }
        val regionId = lines["region_id"]?.let { runCatching { UUID.fromString(it.trim()) }.getOrNull() } ?: return null
        val pos = lines["local_pos"]?.trim()?.split(' ')?.mapNotNull { it.toFloatOrNull() }
            ?.takeIf { it.size == 3 } ?: return null
        return Landmark(
            item.itemId,
            item.name,
            item.description,
            regionId,
            regionNames[regionId] ?: "",
            LLVector3(pos[0], pos[1], pos[2]),
        )
    }

    /** The two-step upload of the upload capabilities: ask for an uploader, then send it the data. */
    private suspend fun upload(
        capability: String,
        request: Map<String, Any?>,
        itemId: UUID,
        data: ByteArray,
    ): Map<*, *>? {
        awaitCapabilities()
        val url = app.capabilityManager.getCapability(capability) ?: return null
        val uploader = postLLSD(url, request)?.get("uploader")?.toString() ?: return null
        val (status, bytes) = runCatching { httpRequest(uploader, "POST", data, "application/octet-stream") }
            .getOrElse { return null }
        if (status != 200) return null
        val reply = runCatching { LLSDParser().parse(bytes.inputStream()).content as? Map<*, *> }.getOrNull()
            ?: return null
        (reply["new_asset"] as? UUID)?.let { asset ->
            items.computeIfPresent(itemId) { _, i -> i.copy(assetId = asset) }
        }
        return reply
    }

    /** Right after sign-in the region's capabilities may still be on their way: waits a while for them. */
    private suspend fun awaitCapabilities() {
        withTimeoutOrNull(CAPABILITIES_WAIT_MS) { app.capabilityManager.isReady.first { it } }
    }

    private suspend fun postLLSD(url: String, body: Any?): Map<*, *>? = runCatching {
        val (status, bytes) = httpRequest(url, "POST", LLSD(body).toString().toByteArray())
        if (status == 200) LLSDParser().parse(bytes.inputStream()).content as? Map<*, *> else null
    }.onFailure { Log.w(TAG, "$url failed: ${it.message}") }.getOrNull()

    private fun store(
        folderId: UUID,
        subfolders: List<InventoryFolder>,
        inFolder: List<InventoryItem>,
        fetchFolders: Boolean,
        fetchItems: Boolean,
    ) {
        if (fetchFolders) {
            folders.values.removeIf { it.parentId == folderId && it.folderId != folderId }
            subfolders.forEach { folders[it.folderId] = it }
        }
        if (fetchItems) {
            items.values.removeIf { it.parentId == folderId }
            inFolder.forEach { items[it.itemId] = it }
        }
    }

    private fun parseFolder(m: Map<*, *>): InventoryFolder? {
        val id = (m["category_id"] ?: m["folder_id"]) as? UUID ?: return null
        return InventoryFolder(
            folderId = id,
            parentId = m["parent_id"] as? UUID ?: UUID(0, 0),
            name = m["name"]?.toString() ?: "",
            type = m["type_default"] as? Int ?: -1,
            version = m["version"] as? Int ?: 0,
        )
    }

    private fun parseItem(m: Map<*, *>): InventoryItem? {
        val sale = m["sale_info"] as? Map<*, *>
        return InventoryItem(
            itemId = m["item_id"] as? UUID ?: return null,
            parentId = m["parent_id"] as? UUID ?: return null,
            name = m["name"]?.toString() ?: "",
            description = m["desc"]?.toString() ?: "",
            assetId = m["asset_id"] as? UUID ?: UUID(0, 0),
            assetType = m["type"] as? Int ?: -1,
            inventoryType = m["inv_type"] as? Int ?: -1,
            version = m["version"] as? Int ?: 0,
            creationDate = (m["created_at"] as? Int ?: 0).toLong(),
            saleInfo = SaleInfo(sale?.get("sale_type") as? Int ?: 0, sale?.get("sale_price") as? Int ?: 0),
        )
    }

    // InventoryFolderData has version before type, InventoryFolder type before version: named, always.
    private fun toFolder(d: InventoryFolderData) =
        InventoryFolder(folderId = d.folderId, parentId = d.parentId, name = d.name, type = d.type, version = d.version)

    private fun toItem(d: InventoryItemData) = items[d.itemId]?.copy(
        parentId = d.parentId,
        name = d.name,
        assetId = d.assetId,
        assetType = d.assetType,
        inventoryType = d.inventoryType,
        version = d.version,
    ) ?: InventoryItem(
        d.itemId, d.parentId, d.name, "", d.assetId, d.assetType, d.inventoryType, d.version, 0, SaleInfo(0, 0),
    )

    @Serializable
    private class CacheFile(val folders: List<InventoryFolderEntity>, val items: List<InventoryItemEntity>)

    private fun cacheFile(): File? = app.sessionManager.agentId?.let { File(app.filesDir, "inventory-$it.json") }

    private fun saveCache() {
        val file = cacheFile() ?: return
        val cache = CacheFile(
            folders.values.map {
                InventoryFolderEntity(
                    it.folderId.toString(), it.parentId.toString(), it.name, version = it.version, type = it.type,
                )
            },
            items.values.map {
                InventoryItemData(
                    it.itemId, it.parentId, it.name, it.assetId, it.inventoryType, it.assetType, it.version,
                ).toEntity()
            },
        )
        runCatching { file.writeText(Json.encodeToString(CacheFile.serializer(), cache)) }
            .onFailure { Log.w(TAG, "Inventory cache not written: ${it.message}") }
    }

    private fun loadCache() {
        val file = cacheFile()?.takeIf { it.exists() } ?: return
        runCatching {
            val cache = Json.decodeFromString(CacheFile.serializer(), file.readText())
            cache.folders.map { toFolder(it.toDomain()) }.forEach { folders[it.folderId] = it }
            cache.items.map { toItem(it.toDomain()) }.forEach { items[it.itemId] = it }
        }.onFailure { Log.w(TAG, "Inventory cache not read: ${it.message}") }
    }

    companion object {
        private const val TAG = "InventoryManager"
        private const val CAPABILITIES_WAIT_MS = 10_000L

        /** The text of a notecard asset (Linden text version 2): the bytes its "Text length" names. */
        fun notecardText(asset: String): String {
            val head = Regex("Text length (\\d+)\\n").find(asset) ?: return asset
            val bytes = asset.substring(head.range.last + 1).toByteArray()
            return String(bytes, 0, minOf(head.groupValues[1].toInt(), bytes.size), Charsets.UTF_8)
        }

        fun notecardAsset(text: String): String =
            "Linden text version 2\n{\nLLEmbeddedItems version 1\n{\ncount 0\n}\n" +
                "Text length ${text.toByteArray().size}\n$text}\n"
    }
}
